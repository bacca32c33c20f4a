/*
 * Feeds QRCodeModule.scanQRCode a hand-built NV21 frame laid out for a 320x240 preview. An
 * all-white frame must decode to an empty string, and the same frame with a QR code drawn into its
 * luminance plane must decode to the encoded text.
 */
package com.soldaro.minshbusinessvisitor.qrcode;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QRCodeModuleTest {

    @Test
    public void scansQrCodeInNv21PreviewFrame() throws Exception {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        // NV21 frame: 320x240 luminance plane (white, QR drawn at 60,20), then the chroma plane
        byte[] frame = new byte[320 * 240 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        QRCodeModule module = QRCodeModule.getInstance();
        assertEquals("", module.scanQRCode(frame, camera));

        BitMatrix qr = new QRCodeWriter().encode("SN:AB12-3456", BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // A dark module sets the luminance byte at row y+20, column x+60 to 0; the 200x200
                // code fits, as 60+200 = 260 ≤ 320 and 20+200 = 220 ≤ 240.
                if (qr.get(x, y)) frame[(y + 20) * 320 + x + 60] = 0;
            }
        }
        assertEquals("SN:AB12-3456", module.scanQRCode(frame, camera));
    }
}
