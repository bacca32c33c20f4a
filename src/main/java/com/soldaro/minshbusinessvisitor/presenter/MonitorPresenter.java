/*
 * Supports a monitoring screen in two ways. One is a capture query by customer type within a time
 * window. The other is a face search by image, where the image comes from the camera or the
 * gallery. The camera and gallery methods only build intents and ask the view to start them. The
 * result comes back through dealOnActivityResult, which finds the image file and runs the search
 * with ShareConfig.THRESH. The captureImageFile field carries the camera file from capturePhoto to
 * dealOnActivityResult, so a photo result can only be searched after capturePhoto has set it on
 * this same presenter.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.FaceSearchBean;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.MonitorContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.utils.ChoicePictureUtils;

import java.io.File;
import java.util.List;

public class MonitorPresenter extends BasePresenter<MonitorContract.View> implements MonitorContract.Presenter {
    /**
     * Set by capturePhoto, first to the folder and then to the tmp.jpg file, and read back when
     * the camera result arrives.
     */
    private File captureImageFile;

    public MonitorPresenter(MonitorContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void queryCustomer(int customerType, long startTimestamp, long endTimestamp, int offset) {
        QueryParms parms = new QueryParms();
        // Limits captures to those whose timestamp lies between the start and end values, passing
        // 1 for both comparison flags, newest first and only with status 1.
        parms.compare("timestamp",1,startTimestamp,1,endTimestamp);
        parms.orderDesc("timestamp");
        parms.equal("status",1);
        parms.offset(offset).limit(ConstantStr.limit);
        // Each of the four known types adds a personType filter equal to itself. Any other value,
        // such as EMPLOYEE, adds no filter, so captures of every type in the window are asked for
        // and are still reported under that customerType.
        switch (customerType){
            case ShareConfig.NEW_CUSTOMER://新客
                parms.equal("personType",ShareConfig.NEW_CUSTOMER);
                break;
            case ShareConfig.VIP_CUSTOMER://会员
                parms.equal("personType",ShareConfig.VIP_CUSTOMER);
                break;
            case ShareConfig.OLD_CUSTOMER://常客
                parms.equal("personType",ShareConfig.OLD_CUSTOMER);
                break;
            case ShareConfig.BLACK_LIST://黑名单
                parms.equal("personType",ShareConfig.BLACK_LIST);
                break;
        }

        doCustomerQuery(customerType,parms);
    }

    private void doCustomerQuery(int customerType, QueryParms parms) {
        if (isViewActive()) getView().showLoading(getView().context().getString(R.string.getting_data));
        ApiManager.capture_query(true, parms, new API.CaptureQueryCallback() {
            @Override
            public void onSuccess(List<Capture> captureList,int count) {
                if (isViewActive()) {
                    // An empty list shows a not-found message but is still passed to updateData,
                    // so the view gets an empty page for that type instead of keeping older rows.
                    if (captureList.size()==0){
                        getView().show_message(getView().context().getString(R.string.data_not_found));
                    }
                    getView().updateData(customerType,captureList);
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String message, @Nullable Throwable throwable) {
                if (isViewActive()) {
                    getView().show_message("请求失败:"+message);
                }
            }
        });
    }

    /**
     * 人脸图像搜索
     */
    private void face1vnSearch(File image){
        if (isViewActive()) getView().showLoading("正在检索...");

        // The image file is uploaded together with the ShareConfig.THRESH value. A null or empty
        // match list is reported as a message rather than passed to the view.
        ApiManager.personFaceImageSearch(ShareConfig.THRESH, image, new API.SearchFaceImageCallback() {
            @Override
            public void onSuccess(List<FaceSearchBean> searchBeans) {
                if (isViewActive()) {
                    if (searchBeans==null || searchBeans.size()==0) {
                        getView().show_message("抱歉，没有搜索到对应的人脸信息");
                    }else {
                        getView().face1vnSearch(searchBeans);
                    }
                }
            }

            @Override
            public void onResponse(){
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String message, @Nullable Throwable throwable) {
                if (isViewActive()) {
                    getView().show_message("检索失败:"+message);
                }
            }
        });
    }

    @Override
    public void choiceAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getView().startCapture(intent,MonitorContract.REQUEST_ALBUM);
    }

    @Override
    public void capturePhoto() {
        try {
            // The folder is created on external storage if it is missing, and mkdir's result is
            // not checked.
            String captureImageFolder = Environment.getExternalStorageDirectory().getAbsolutePath()+"/captureImage/";
            captureImageFile = new File(captureImageFolder);
            if (!captureImageFile.exists()){
                captureImageFile.mkdir();
            }

            String captureImageFilePath = captureImageFolder+"tmp.jpg";
            captureImageFile = new File(captureImageFilePath);
            // Deleting and recreating tmp.jpg gives each capture an empty file at the same path,
            // so every photo replaces the last one.
            if (captureImageFile.exists()) {
                captureImageFile.delete();
            }
            captureImageFile.createNewFile();

            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                // From Android N on, a content Uri from FileProvider is passed with a read grant.
                // The authority string must match a provider declared with that authority, or
                // getUriForFile throws and the catch below shows the error.
                Uri photoUri = FileProvider.getUriForFile(getView().context(), "com.soldaro.minshbusinessvisitor.fileProvider", captureImageFile);
                Intent openCameraIntent = new Intent();
                openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定照片保存路径（SD卡），tmp.jpg为一个临时文件，每次拍照后这个图片都会被替换
                openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                getView().startCapture(openCameraIntent,MonitorContract.REQUEST_CAPTURE);
            }else {
                // Before N, a plain file Uri is passed as the output location.
                Intent picIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                picIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(captureImageFile));
                getView().startCapture(picIntent,MonitorContract.REQUEST_CAPTURE);
            }
        }catch (Exception e){
            e.printStackTrace();
            if (isViewActive())
                getView().show_message("拍照失败:" + e.getMessage());
        }
    }

    @Override
    public void dealOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // Any result other than RESULT_OK, such as a cancelled camera or gallery, is ignored.
        if (resultCode==Activity.RESULT_OK){
            if (requestCode==MonitorContract.REQUEST_CAPTURE) {//拍摄
                try {
                    // The search only runs if capturePhoto set the file on this presenter and the
                    // file still exists at the shared path.
                    if (captureImageFile!=null) {
                        if (captureImageFile.exists()) {
                            face1vnSearch(captureImageFile);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if (requestCode==MonitorContract.REQUEST_ALBUM) {//相册
                // A gallery result with no data throws here, because neither data nor the Uri is
                // checked for null.
                Uri selectImageUri = data.getData();
                String selectPath = selectImageUri.getPath();
                // For paths that contain /external, ChoicePictureUtils tries to find the real file
                // path, which may be null. If the view is gone, the raw Uri path is kept.
                if (selectPath.contains("/external")) {//外部文件
                    if (isViewActive())
                        selectPath = ChoicePictureUtils.getRealFilePath(getView().context(), selectImageUri);
                }
                if (selectPath == null) return;//相册没有给出文件路径

                // Only paths that start with /raw/ are changed, and replace then removes every
                // /raw/ in the path. For example, /raw//storage/emulated/0/a.jpg becomes
                // /storage/emulated/0/a.jpg.
                if (selectPath.contains("/raw/")) {//去掉/raw/
                    String first_5_str = selectPath.substring(0, 5);
                    if (first_5_str.equals("/raw/")) {
                        selectPath = selectPath.replace("/raw/", "");
                    }
                }

                // The gallery image is searched straight away, without checking that the file
                // exists.
                File selectImageFile = new File(selectPath);
                face1vnSearch(selectImageFile);
            }
        }
    }
}
