/*
 * Decodes barcodes from raw camera preview frames with the ZBar image scanner and returns their
 * text. One scanner is set up at construction, and scanQRCode reuses it for each frame it is
 * given. A lazily created shared instance is available, but callers may also construct their own.
 */
package com.soldaro.minshbusinessvisitor.qrcode;

import android.hardware.Camera;

import com.yanzhenjie.zbar.Config;
import com.yanzhenjie.zbar.Image;
import com.yanzhenjie.zbar.ImageScanner;
import com.yanzhenjie.zbar.Symbol;
import com.yanzhenjie.zbar.SymbolSet;

public class QRCodeModule {

    private static QRCodeModule mQRCodeModule;

    private ImageScanner scanner;

    /**
     * In ZBar, symbol type 0 applies a setting to every symbology; a density of 3 scans every
     * third pixel row and column, which trades some detection for speed.
     */
    protected QRCodeModule(String path) {
        scanner = new ImageScanner();
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
    }


    /**
     * Wraps the frame as a Y800 (8-bit grayscale) image sized from the camera's current preview
     * size, so data must hold at least width*height bytes laid out that way. Returns an empty
     * string when the scanner is null or nothing decodes.
     */
    public String scanQRCode(byte[] data, Camera camera) {
        String content = "";
        if (scanner != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();

            Image image = new Image(size.width, size.height, "Y800");
            image.setData(data);
            int result = scanner.scanImage(image);
            if (result != 0) {
                SymbolSet syms = scanner.getResults();
                for (Symbol sym : syms) {
                    // Every symbol found in one frame is appended with no separator, so two codes
                    // reading "AB" and "CD" yield "ABCD".
                    content += sym.getData();
                }

            }
        }
        return content;
    }

    /**
     * Double-checked locking ensures only the first call constructs the instance; later calls
     * return the same object.
     */
    public static QRCodeModule getInstance() {
        if (null == mQRCodeModule) {
            synchronized (QRCodeModule.class) {
                if (null == mQRCodeModule) {
                    mQRCodeModule = new QRCodeModule("qrcode");
                }
            }
        }
        return mQRCodeModule;
    }


}
