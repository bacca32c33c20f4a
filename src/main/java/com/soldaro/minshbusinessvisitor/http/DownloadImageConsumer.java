package com.soldaro.minshbusinessvisitor.http;

import io.reactivex.functions.Consumer;

import java.io.File;

// 处理下载完成的图片文件
public final class DownloadImageConsumer implements Consumer<File> {
    public static final DownloadImageConsumer INSTANCE = new DownloadImageConsumer();

    private DownloadImageConsumer() {
    }

    @Override
    public final void accept(File file) throws Exception {
        RetrofitApi._lambda$download_image$1(file);
    }
}
