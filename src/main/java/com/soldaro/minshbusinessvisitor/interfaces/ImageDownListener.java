/*
 * Callback that is handed the File of an image once its download has finished.
 */
package com.soldaro.minshbusinessvisitor.interfaces;

import java.io.File;

/**
 * 图片下载完成回调
 */
public interface ImageDownListener {
    void downFinish(File file);
}
