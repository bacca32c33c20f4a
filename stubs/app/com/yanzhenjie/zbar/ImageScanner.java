/*
 * Stand-in for com.yanzhenjie.zbar.ImageScanner (native in zbar): decodes a luminance Image with
 * com.google.zxing:core's MultiFormatReader instead.
 */
package com.yanzhenjie.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanner {

    private final MultiFormatReader reader = new MultiFormatReader();

    private SymbolSet results = new SymbolSet();

    /** zbar's density settings have no zxing counterpart; the whole frame is always scanned. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** Returns the number of symbols found; they are then in getResults. */
    public int scanImage(Image image) {
        results = new SymbolSet();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data,
                image.width, image.height, 0, 0, image.width, image.height, false);
        try {
            results.symbols.add(new Symbol(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText()));
        } catch (ReaderException e) {
            // nothing found in this frame
        }
        return results.symbols.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
