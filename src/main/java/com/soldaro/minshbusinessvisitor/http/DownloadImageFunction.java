package com.soldaro.minshbusinessvisitor.http;

import io.reactivex.functions.Function;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Response;

// 将下载响应转换为图片文件
public final class DownloadImageFunction implements Function<Response<ResponseBody>, File> {
    public static final DownloadImageFunction INSTANCE = new DownloadImageFunction();

    private DownloadImageFunction() {
    }

    @Override
    public final File apply(Response<ResponseBody> response) throws Exception {
        return RetrofitApi._lambda$download_image$0(response);
    }
}
