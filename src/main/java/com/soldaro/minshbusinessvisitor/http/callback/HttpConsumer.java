/*
 * Handles each Retrofit response as an RxJava Consumer rather than an Observer, so it has no
 * onError path of its own. onResponse is called first, a 200 response with a body is passed to
 * onBody, and a missing body or any other status goes to onFailed. onBody returns no success flag,
 * so the subclass reports its own failures; an exception it throws is caught and reported with its
 * cause.
 */
package com.soldaro.minshbusinessvisitor.http.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.soldaro.minshbusinessvisitor.http.API;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public abstract class HttpConsumer<BODY, CALLBACK extends API.BaseCallback> implements Consumer<Response<BODY>> {
    private CALLBACK callback;

    @Override
    public void accept(Response<BODY> bodyResponse) throws Exception {
        callback.onResponse();
        try {
            if (bodyResponse.code() == 200) {
                BODY body = bodyResponse.body();
                if (body != null) {
                    onBody(body, callback);
                } else {
                    callback.onFailed("解析结果失败", null);
                }
            } else {
                callback.onFailed("请求失败，status：" + bodyResponse.code(), null);
            }
        } catch (Exception e) {
            callback.onFailed("处理异常", e);
        }

    }

    public HttpConsumer(CALLBACK callback) {
        this.callback = checkNotNull(callback, "callback can not be null !");
    }

    @NonNull
    private <T> T checkNotNull(@Nullable T value, @Nullable String message) {
        if (value == null) {
            throw new NullPointerException(message != null ? message : "value can not be null !");
        }
        return value;
    }

    public abstract void onBody(BODY body, CALLBACK callback);
}
