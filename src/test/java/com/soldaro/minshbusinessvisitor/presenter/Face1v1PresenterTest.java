/*
 * Runs Face1v1Presenter's server comparison on solid-colour bitmaps and reads the outcome through
 * a stub view that stores either the result or the failure message in one shared reference. Two
 * red images must match with similarity above 95, while red against blue must give a pair result
 * of 0.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.bean.Face1v1Result;
import com.soldaro.minshbusinessvisitor.contract.Face1v1IdentifyContract;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class Face1v1PresenterTest {

    /**
     * Holds a Face1v1Result on success or the error String on failure; compare clears it first so
     * an earlier result is never read again.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    private final Face1v1IdentifyContract.View view = new Face1v1IdentifyContract.View() {
        public void showLoading(String loadingText) { }
        public void hideLoading() { }
        public void compareSuccess(Face1v1Result r) { result.set(r); }
        public void compareFailure(String errorMsg) { result.set(errorMsg); }
        public boolean is_active() { return true; }
        public void show_message(String message) { }
        public Context context() { return RuntimeEnvironment.getApplication(); }
    };

    private Face1v1Result compare(int colour1, int colour2) {
        result.set(null);
        new Face1v1Presenter(view).face1v1CompareServer(solid(colour1), solid(colour2));
        Object r = StandIn.awaitValue(result);
        // When the comparison failed, the stored message becomes the assertion text.
        assertTrue(String.valueOf(r), r instanceof Face1v1Result);
        return (Face1v1Result) r;
    }

    private static Bitmap solid(int colour) {
        // A 32x32 ARGB_8888 bitmap filled with one colour, so two calls with the same colour give
        // identical images.
        Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    @Test
    public void facePairServiceComparesTheEncryptedImages() {
        Backend.ensureStarted();
        Face1v1Result same = compare(Color.RED, Color.RED);
        assertEquals(1, same.getPairVerifyResult());
        assertTrue(same.getPairVerifySimilarity() > 95);
        assertEquals(0, compare(Color.RED, Color.BLUE).getPairVerifyResult());
    }
}
