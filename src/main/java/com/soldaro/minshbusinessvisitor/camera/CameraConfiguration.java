/*
 * Camera parameters for CameraManager: the supported preview size nearest to the screen and a focus
 * mode the camera supports.
 */
package com.soldaro.minshbusinessvisitor.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

public class CameraConfiguration {

    private final Context context;

    private Camera.Size previewSize;

    public CameraConfiguration(Context context) {
        this.context = context;
    }

    /**
     * Picks the preview size nearest to the screen. Sizes are landscape (width the long side), so
     * they are compared with the screen's long and short sides.
     */
    public void initFromCameraParameters(Camera camera) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int best = Integer.MAX_VALUE;
        for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
            int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
            if (diff < best) {
                best = diff;
                previewSize = size;
            }
        }
    }

    /**
     * Sets the chosen preview size and, unless safeMode, continuous or else auto focus when
     * supported.
     */
    public void setDesiredCameraParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        if (!safeMode) {
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        camera.setParameters(parameters);
    }
}
