/*
 * Stand-in for com.yanzhenjie.zbar.Image (native in zbar): a frame of 8-bit luminance ("Y800";
 * an NV21 frame starts with one) for ImageScanner.
 */
package com.yanzhenjie.zbar;

public class Image {

    final int width;

    final int height;

    byte[] data;

    /** format is taken as "Y800": width * height luminance bytes first. */
    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
