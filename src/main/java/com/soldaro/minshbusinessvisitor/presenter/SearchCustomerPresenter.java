/*
 * Searches customers either by keyword or by face photo. Keyword search builds a paged query,
 * filters it by type and then by age or name, and hands the page and total count to the view. Face
 * search first gets an image through startCapture: request code 1 is the camera writing to a fixed
 * temp file, and 2 is the album. The view must route the result back through dealOnActivityResult,
 * which resolves the file and calls face1vnSearch. captureImageFile links capturePhoto to that
 * later result.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.FaceSearchBean;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.SearchCustomerContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchCustomerPresenter extends BasePresenter<SearchCustomerContract.View> implements SearchCustomerContract.Presenter {

    /**
     * Temp file the camera writes into; it is set by capturePhoto and read when request code 1
     * returns.
     */
    private File captureImageFile;

    public SearchCustomerPresenter(SearchCustomerContract.View view) {
        super(view);
    }

    @Override
    public void doSearchCustomer(int offset, String keywords, int personType) {
        QueryParms queryParms = new QueryParms();
        // Newest records come first, and the type filter is skipped for ShareConfig.ALL_CUSTOMER
        // so every type matches.
        queryParms.orderDesc("createTime");
        if (personType != ShareConfig.ALL_CUSTOMER) {
            queryParms.equal("type", personType);
        }
        // offset comes from the caller, and each page holds ConstantStr.limit rows.
        queryParms
                .offset(offset)
                .limit(ConstantStr.limit);
        // A keyword that parses as an integer is taken as an age; anything else, including an
        // empty string, goes to the name filter. Example: "25" filters birthday by the two
        // timestamps DateUtils returns for age 25, while "Li" throws NumberFormatException and
        // becomes a like-match on name.
        try {
            int age = Integer.parseInt(keywords);
            // Zero or a negative age shows a message and returns before any loading dialog or
            // request.
            if (age <= 0) {
                getView().show_message(getView().context().getString(R.string.input_age_illegal));
                return;
            }
            long[] mAge = DateUtils.getTimestampByAge(age);
            // A birthday range needs exactly two bounds; any other result aborts the search with a
            // data error.
            if (mAge != null && mAge.length == 2) {
                queryParms.compare("birthday", 1, mAge[0], 0, mAge[1]);
            } else {
                getView().show_message(getView().context().getString(R.string.data_error));
                return;
            }
        } catch (NumberFormatException e) {
            queryParms.like("name", keywords);
        }
        if (isViewActive()) {
            getView().showLoading("正在获取数据...");
        }
        ApiManager.person_query(true, false, queryParms, new API.PersonQueryCallback() {
            @Override
            public void onSuccess(List<Person> dataList, int totalRecords) {
                if (isViewActive()) {
                    // With no results the view still gets loadFinish and an empty list with
                    // totalRecords, so its list and load state receive an answer.
                    if (dataList == null || dataList.size() == 0) {
                        getView().show_message(getView().context().getString(R.string.data_not_found));
                        getView().loadFinish();
                        getView().refreshRecyclerList(new ArrayList<>(), totalRecords);
                    } else {
                        getView().refreshRecyclerList(dataList, totalRecords);
                    }
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String cause, @Nullable Throwable error) {
                // loadFinish is called here too, as in the empty case.
                if (isViewActive()) {
                    getView().show_message("请求失败:" + cause);
                    getView().loadFinish();
                }
            }
        });
    }

    @Override
    public void choiceAlbum() {
        // Request code 2 marks the result as an album pick.
        Intent albumIntent = new Intent();
        albumIntent.setAction(Intent.ACTION_PICK);
        albumIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getView().startCapture(albumIntent, 2);
    }

    @Override
    public void capturePhoto() {
        try {
            // mkdir creates only the last folder level, under external storage.
            String captureImageFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/captureImage/";
            captureImageFile = new File(captureImageFolder);
            if (!captureImageFile.exists()) {
                captureImageFile.mkdir();
            }
            // The photo always goes to tmp.jpg in that folder, so each capture replaces the last
            // one; an existing file is deleted and recreated empty before the camera starts.
            String capturePath = captureImageFolder + "tmp.jpg";
            captureImageFile = new File(capturePath);
            if (captureImageFile.exists()) {
                captureImageFile.delete();
                captureImageFile.createNewFile();
            }
            // From Android N on, the file is shared through FileProvider and read permission is
            // granted on the intent; the authority string must match the app's declared provider.
            // Older versions pass a file Uri directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoUri = FileProvider.getUriForFile(getView().context(), "com.soldaro.minshbusinessvisitor.fileProvider", captureImageFile);
                Intent captureIntent = new Intent();
                captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);// 设置相机启动
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 允许权限
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); // 指定拍摄照片的保存路径
                getView().startCapture(captureIntent, 1);
            } else {
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureImageFile));// 指定调用相机拍照后照片的储存路径
                getView().startCapture(captureIntent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isViewActive()) {
                getView().show_message("拍照失败:" + e.getMessage());
            }
        }
    }

    @Override
    public void dealOnActivityResult(int requestCode, int resultCode, Intent data, Activity context) {
        // Cancelled activities are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                try {
                    // Uses the file prepared in capturePhoto; if it is unset or missing, nothing
                    // is searched.
                    if (captureImageFile != null && captureImageFile.exists()) {
                        face1vnSearch(captureImageFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {
                Uri uri = data.getData();
                // Album Uris whose path contains "/external" are resolved to a file path through
                // the media store; if the view is inactive, the Uri's own path is kept.
                String realPath = uri.getPath();
                if (realPath.contains("/external") && isViewActive()) {
                    realPath = getRealFilePath(getView().context(), uri);
                }
                if (realPath == null) return;//相册没有给出文件路径
                // A path starting with "/raw/" has that text removed, for example
                // "/raw//storage/a.jpg" becomes "/storage/a.jpg"; replace removes every
                // occurrence, not only the leading one.
                if (realPath.contains("/raw/")) {
                    if (realPath.substring(0, 5).equals("/raw/")) {
                        realPath = realPath.replace("/raw/", "");
                    }
                }
                File mUploadFile = new File(realPath);
                face1vnSearch(mUploadFile);
            }
        }
    }

    private void face1vnSearch(File mUploadFile) {
        if (isViewActive()) {
            getView().showLoading("正在检索...");
        }
        ApiManager.personFaceImageSearch("70", mUploadFile, new API.SearchFaceImageCallback() {
            @Override
            public void onSuccess(List<FaceSearchBean> resultList) {
                if (isViewActive()) {
                    // A non-empty result goes to the view; an empty one ends loading and shows a
                    // not-found message.
                    if (resultList.size() > 0) {
                        getView().face1vnSearch(resultList);
                    } else {
                        getView().loadFinish();
                        getView().show_message("抱歉,没有搜索到相关的人脸");
                    }
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String cause, @Nullable Throwable error) {
                if (isViewActive()) {
                    getView().show_message("检索失败:" + cause);
                    getView().loadFinish();
                }
            }
        });
    }

    /**
     * Turns a Uri into a file path. A null or file scheme gives the Uri's path, and a content
     * scheme gives the DATA column of the first row from the content resolver. Any other scheme, a
     * null cursor, no row or a missing column gives null.
     */
    private String getRealFilePath(Context context, Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }
}
