/*
 * Gets the face's screen rectangle, or notice no face is detected.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.idcard;

import android.graphics.Rect;

public interface GetFaceRectListener {
    void onFaceRect(Rect rect);
    void onLoseFace();
}
