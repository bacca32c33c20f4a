/*
 * Receives the captured face bitmap, called on the work thread.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.idcard;

import android.graphics.Bitmap;

public interface GetDetectFaceListener {

    void onDetectFaceListener(Bitmap bitmap);
}
