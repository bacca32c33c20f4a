/*
 * Callback with one method per picture source: camera capture or album.
 */
package com.soldaro.minshbusinessvisitor.interfaces;

/**
 * 选择图片方式点击事件回调
 */
public interface ChoicePictureOnClickListener {
    void capturePhoto();

    void choiceAlbum();
}
