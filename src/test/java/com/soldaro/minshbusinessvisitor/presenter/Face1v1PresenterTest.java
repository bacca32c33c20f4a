package com.soldaro.minshbusinessvisitor.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;

import com.soldaro.minshbusinessvisitor.bean.Face1v1Result;
import com.soldaro.minshbusinessvisitor.contract.Face1v1IdentifyContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.utils.DES;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Face1v1PresenterTest {

    private final Face1v1Result[] result = new Face1v1Result[1];

    private final Face1v1IdentifyContract.View view = new Face1v1IdentifyContract.View() {
        public void showLoading(String loadingText) { }
        public void hideLoading() { }
        public void compareSuccess(Face1v1Result r) { result[0] = r; }
        public void compareFailure(String errorMsg) { }
        public boolean is_active() { return true; }
        public void show_message(String message) { }
        public Context context() { return RuntimeEnvironment.getApplication(); }
    };

    @Test
    public void requestIsDesEncryptedAndEncryptedAnswerIsRead() throws Exception {
        Object[] sent = new Object[5];
        API api = (API) Proxy.newProxyInstance(API.class.getClassLoader(), new Class<?>[]{API.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("face1v1Server")) System.arraycopy(args, 0, sent, 0, 5);
                    return null;
                });
        Field field = ApiManager.class.getDeclaredField("mApi");
        field.setAccessible(true);
        Object real = field.get(null);
        field.set(null, api);
        try {
            Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            new Face1v1Presenter(view).face1v1CompareServer(face, face);

            DES des = new DES("YOUR_DES_KEY");
            assertNotEquals("YOUR_ACCOUNT", sent[1]);
            assertEquals("YOUR_ACCOUNT", des.decrypt((String) sent[1]));
            JSONObject body = new JSONObject(des.decrypt((String) sent[3]));
            assertEquals(1, body.getInt("databaseImageType"));
            assertEquals(3, body.getInt("queryImageType"));

            ((API.Face1v1Callback) sent[4]).onSuccess(des.encrypt("{\"rtn\":0,\"pairVerifySimilarity\":97.5}"));
            assertEquals(97.5, result[0].getPairVerifySimilarity(), 0);
        } finally {
            field.set(null, real);
        }
    }
}
