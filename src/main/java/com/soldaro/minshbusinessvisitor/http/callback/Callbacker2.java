/*
 * Routes responses to the callback the same way as the JSON variant, but for bodies read as plain
 * text; BODY can only be String, since String is final. A 200 response with a body goes to apply.
 * If apply returns false, the whole body text becomes the error message and the code is fixed at
 * -1, since a String body has no return code to read. Any non-200 status, 403 included, gets only
 * the generic status text.
 */
package com.soldaro.minshbusinessvisitor.http.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.soldaro.minshbusinessvisitor.http.API;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

import retrofit2.Response;

public abstract class Callbacker2<BODY extends String, CALLBACK extends API.BaseCallback>
        implements Observer<Response<BODY>> {

    private CALLBACK callback;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Response<BODY> bodyResponse) {
        // Called before the status check and outside the try, for every response.
        callback.onResponse();
        try {
            if (bodyResponse.code() == 200) {
                BODY body = bodyResponse.body();
                if (body != null) {
                    if (!apply(body, callback)) {
                        String message = body;
                        // With body "bad" and apply returning false, the failure text ends with -1
                        // followed by a message part holding bad.
                        int retCode = -1;
                        callback.onFailed(String.format(
                                Locale.getDefault(),
                                "请求失败，错误码：%d%s",
                                retCode, message == null ? "" : "，错误消息：" + message),
                                null);
                    }
                } else {
                    callback.onFailed("解析结果失败", null);
                }
            } else {
                callback.onFailed("请求失败，status：" + bodyResponse.code(), null);
            }
        } catch (Exception e) {
            callback.onFailed("处理服务器响应异常", e);
        }

    }

    @Override
    public void onError(Throwable e) {
        callback.onResponse();
        callback.onFailed("网络异常", e);
    }

    @Override
    public void onComplete() {
    }

    public Callbacker2(CALLBACK callback) {
        this.callback = checkNotNull(callback, "callback can not be null !");
    }

    @NonNull
    private <T> T checkNotNull(@Nullable T value, @Nullable String message) {
        if (value == null) {
            throw new NullPointerException(message != null ? message : "value can not be null !");
        }
        return value;
    }

    public abstract boolean apply(@NonNull BODY body, @NonNull CALLBACK callback);
}
