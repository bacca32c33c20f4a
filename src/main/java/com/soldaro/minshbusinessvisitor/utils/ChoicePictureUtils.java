/*
 * Picks a picture for the activity: from the album, or a photo taken into captureImage/tmp.jpg
 * on external storage (captureImageFile). getRealFilePath turns an album Uri into a file path.
 */
package com.soldaro.minshbusinessvisitor.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Both pickers start an activity for a result under the caller's request code; the camera writes
 * into captureImageFile, and an album pick returns a Uri that getRealFilePath can turn into a
 * path.
 */
public class ChoicePictureUtils {

    /** The file the last capturePhoto asked the camera to write. */
    public static File captureImageFile;

    public static void choiceAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void capturePhoto(Activity activity, int requestCode) {
        try {
            // The field first points at the folder only so that the folder can be created (mkdir
            // makes just this last level), and it is then replaced by the tmp.jpg file.
            String captureImageFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/captureImage/";
            captureImageFile = new File(captureImageFolder);
            if (!captureImageFile.exists()) {
                captureImageFile.mkdir();
            }

            String captureImageFilePath = captureImageFolder + "tmp.jpg";
            captureImageFile = new File(captureImageFilePath);
            // Any earlier tmp.jpg is deleted and an empty one is made, so each capture reuses the
            // same path and overwrites the previous photo.
            if (captureImageFile.exists()) {
                captureImageFile.delete();
            }
            captureImageFile.createNewFile();

            // From API level N a file-scheme Uri handed to another app throws, so the camera gets
            // a content Uri from the FileProvider, whose authority must match the one the provider
            // is declared with.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoUri = FileProvider.getUriForFile(activity, "com.soldaro.minshbusinessvisitor.fileProvider", captureImageFile);
                Intent openCameraIntent = new Intent();
                openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定照片保存路径（SD卡），tmp.jpg为一个临时文件，每次拍照后这个图片都会被替换
                openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                activity.startActivityForResult(openCameraIntent, requestCode);
            } else {
                Intent picIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                picIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureImageFile));
                activity.startActivityForResult(picIntent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null Uri gives null; a Uri with no scheme or the file scheme gives its path; a content Uri
     * gives the DATA column of the first row the resolver returns; any other scheme, or no row or
     * column, gives null.
     */
    public static String getRealFilePath( final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
}
