/*
 * Static helpers that turn a Bitmap into JPEG bytes or Base64 text and write a Bitmap, a byte
 * array or a stream into a file. Each save first makes sure the directory exists through checkDir
 * and deletes any existing file of that name. It reports the outcome as a boolean instead of
 * throwing; I/O errors are printed and give false.
 */
package cn.soldaro.soldaro_app_base.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * byte[] 字节序列工具类
 */

public class Bytes {

    public static String toBase64(Bitmap bitmap, int flags) {
        // The bitmap is first encoded as JPEG at quality 90, so the Base64 text holds that
        // compressed data, not raw pixels.
        return toBase64(bitmapToBytes(bitmap), flags);
    }

    public static String toBase64(byte[] bytes, int flags) {
        // flags are android.util.Base64 options; NO_WRAP, for example, keeps the output on a
        // single line.
        return Base64.encodeToString(bytes, flags);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] bytes = baos.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the bytes were already taken, so
            // the ignored exception loses nothing.
            baos.close();
        } catch (IOException e) {
        }
        return bytes;
    }

    public static boolean checkDir(String dirString) {
        File file = new File(dirString);
        // True for an existing directory or a successful mkdirs. A path held by a regular file
        // gives false, because mkdirs cannot create a directory there.
        return (file.exists() && file.isDirectory()) || file.mkdirs();
    }

    public static boolean save(Bitmap bitmap, String dirString, String fileName) {
        if (!checkDir(dirString)) return false;
        File file = new File(dirString, fileName);
        // The old file is removed first; if it cannot be deleted, the save is refused instead of
        // writing over it.
        if (file.exists() && !file.delete()) return false;

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Uses quality 100, unlike the 90 used in bitmapToBytes; the result is whatever
            // compress reports.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean save(byte[] buffer, String dirString, String fileName) {
        if (!checkDir(dirString)) return false;
        File file = new File(dirString, fileName);
        if (file.exists() && !file.delete()) return false;

        FileOutputStream fos = null;
        try {
            // If createNewFile returns false, the method returns early, and the finally block
            // still runs on that path.
            if (!file.createNewFile()) return false;
            fos = new FileOutputStream(file);
            fos.write(buffer);
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 将输入流写入文件 结束后关闭输入流
     *
     * @param is         字节序列流
     * @param dirString  文件 目录路径
     * @param fileName   文件 文件名
     * @return boolean
     */
    public static boolean save(InputStream is, String dirString, String fileName) {
        if (!checkDir(dirString)) return false;
        File file = new File(dirString, fileName);
        if (file.exists() && !file.delete()) return false;

        FileOutputStream fos = null;
        try {
            if (!file.createNewFile()) return false;
            fos = new FileOutputStream(file);
            // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[2048];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The caller's input stream is closed here whether the copy succeeded or threw, so
            // callers must not reuse it afterwards.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
