/*
 * Contract for BaseSurfaceView: subclasses supply drawing and frame capture, while the base class
 * queues draws and clears.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.idcard;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ThreadView {
    void onBackgroundDraw(@NonNull Canvas canvas, @Nullable Object data);


    void captureFace(byte[] data);


    void postDraw(@Nullable Object data);


    void postClear();
}
