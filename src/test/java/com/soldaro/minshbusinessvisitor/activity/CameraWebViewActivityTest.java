/*
 * Checks the camera preview flow under Robolectric. A signed-in user opens the preview for device
 * SN-0001, and its WebView must load that device's address. Tapping tv_other must then hand the
 * same address as playUrl to WebActivity, which renders snapshot HTML in the first child of
 * web_container.
 */
package com.soldaro.minshbusinessvisitor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraWebViewActivityTest {

    @Test
    public void previewLoadsDeviceUrlAndFullScreenShowsSnapshots() {
        StandIn.signIn();
        CameraWebViewActivity preview = Robolectric.buildActivity(CameraWebViewActivity.class,
                new Intent().putExtra("deviceId", "SN-0001")).setup().get();
        WebView web = preview.findViewById(R.id.web_preview);
        StandIn.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://cam1.example/", shadowOf(web).getLastLoadedUrl());

        preview.findViewById(R.id.tv_other).performClick();
        Intent full = shadowOf(preview).getNextStartedActivity();
        assertEquals("http://cam1.example/", full.getStringExtra("playUrl"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, full).setup().get();
        // The cast takes child 0 of web_container, so the page must put its WebView first there.
        WebView snapshots = (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
        // Only a substring of the HTML passed to loadDataWithBaseURL is checked: the quoted img
        // source, which is playUrl with ?action=snapshot appended.
        assertTrue(shadowOf(snapshots).getLastLoadDataWithBaseURL().data
                .contains("src=\"http://cam1.example/?action=snapshot\""));
    }
}
