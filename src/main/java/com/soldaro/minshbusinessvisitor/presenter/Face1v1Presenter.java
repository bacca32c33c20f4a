/*
 * Sends two bitmaps to a remote 1:1 face comparison service and reports the decoded result to the
 * view. Each image is JPEG-compressed and Base64-encoded into a parameter map, which is turned
 * into JSON and DES-encrypted. The account name and the current time in milliseconds are
 * DES-encrypted separately with the same key, while merchantID is sent as it stands. The reply is
 * DES-decrypted with that key, parsed by Gson into Face1v1Result, and routed to compareSuccess or
 * compareFailure by its rtn code. The only state the class holds is its static constants.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.google.gson.Gson;
import com.soldaro.minshbusinessvisitor.bean.Face1v1Result;
import com.soldaro.minshbusinessvisitor.contract.Face1v1IdentifyContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.utils.Base64;
import com.soldaro.minshbusinessvisitor.utils.DES;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Face1v1Presenter extends BasePresenter<Face1v1IdentifyContract.View> implements Face1v1IdentifyContract.Presenter {
    public Face1v1Presenter(Face1v1IdentifyContract.View view) {
        super(view);
    }

    private static final String merchantID = "YOUR_MERCHANT_ID"; //用户ID
    private static final String account = "YOUR_ACCOUNT"; //用户名


    private static final String desKey = "YOUR_DES_KEY";

    /**
     * databaseImage and queryImage must be non-null, since getImageBase64 compresses them
     * directly. Both images are encoded on the calling thread before the request is sent.
     */
    @Override
    public void face1v1CompareServer(Bitmap databaseImage, Bitmap queryImage) {
        if (isViewActive()) {
            getView().showLoading("正在对比...");
        }
        String account_encrypt = getEncrypt(account);
        Map<String, Object> params = new HashMap<>();
        params.put("databaseImageContent", getImageBase64(databaseImage));
        params.put("databaseImageType", 1);
        params.put("queryImageContent", getImageBase64(queryImage));
        params.put("queryImageType", 3);
        params.put("trueNegativeRate", "99.99");

        String param_encrypt = getEncrypt(params);
        // The time value is taken after both images are encoded, so it reflects the moment just
        // before the request is handed to ApiManager.
        long currentTime = System.currentTimeMillis();
        String timeText = String.valueOf(currentTime);
        String t_encrypt = getEncrypt(timeText);
        ApiManager.face1v1CompareServer(merchantID, account_encrypt, t_encrypt, param_encrypt,
                new API.Face1v1Callback() {
                    @Override
                    public void onSuccess(String resultObject) {
                        // Decryption and parsing run only while the view is active. Any exception
                        // from DES or Gson is turned into a generic comparison-error message
                        // instead of propagating out of the callback.
                        if (isViewActive()) {
                            getView().hideLoading();
                            DES face_encrypt = new DES(desKey);
                            try {
                                String finalRes = face_encrypt.decrypt(resultObject);
                                // Gson maps the decrypted JSON onto Face1v1Result. Malformed JSON
                                // throws into the catch below, and a null result takes the
                                // fallback message.
                                Face1v1Result result = new Gson().fromJson(finalRes, Face1v1Result.class);
                                if (result != null) {
                                    // An rtn of 0 counts as a successful comparison. Any other
                                    // code shows the message the service put in the result.
                                    if (result.getRtn() == 0) {
                                        getView().compareSuccess(result);
                                    } else {
                                        getView().compareFailure(result.getMessage());
                                    }
                                } else {
                                    getView().compareFailure("对比服务出错");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                getView().compareFailure("对比服务出错");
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
                    public void onFailed(String message, @Nullable Throwable throwable) {
                        // Loading is hidden here and in onSuccess too, not only in onResponse,
                        // before the failure message is shown.
                        if (isViewActive()) {
                            getView().hideLoading();
                            getView().compareFailure(message);
                        }
                    }
                });

    }


    /**
     * 获取加密信息
     *
     * @param param 待加密的参数
     * @return 加密信息
     */
    private String getEncrypt(Map<String, Object> param) {
        // Copies each map entry into a JSONObject. A JSONException on any put returns an empty
        // string rather than a partial body.
        JSONObject jsonBody = new JSONObject();
        Set<String> keys = param.keySet();
        try {
            for (String key : keys) {
                Object value = param.get(key);
                jsonBody.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        String content = jsonBody.toString();
        // 初始化DES
        DES des = null;
        String result = content;
        try {
            // A new DES instance is built from desKey on every call. The same key decrypts the
            // reply in onSuccess, so changing it here breaks both directions.
            des = new DES(desKey);
            result = des.encrypt(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 字符串加密
     *
     * @param s 待加密字符串
     * @return 加密后的字符串
     */
    private String getEncrypt(String s) {
        // 初始化DES
        DES des_s = null;
        String result_s = s;
        try {
            // Uses the same desKey as the map overload, so the account, the time and the parameter
            // body are all encrypted alike.
            des_s = new DES(desKey);
            result_s = des_s.encrypt(s);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result_s;
    }

    /**
     * 图片转字符串
     *
     * @param bitmap 图片
     * @return 字符串
     */
    private String getImageBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, so the Base64 text grows with image size. Any
        // alpha channel is dropped because JPEG has none.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        String res = Base64.encode(bytes);
        try {
            // Closing a ByteArrayOutputStream does not touch its data, so encoding the bytes
            // before close loses nothing.
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }
}
