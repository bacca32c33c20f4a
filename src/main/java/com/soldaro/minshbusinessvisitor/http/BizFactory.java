/*
 * Builds one app-wide Retrofit client on first use, with Gson conversion, RxJava2 call adapters
 * and 50-second connect, read and write timeouts, and hands out service proxies for the interfaces
 * nested in Biz. Callers use only loadBiz, which creates the singleton through double-checked
 * locking and then asks _loadBiz for a proxy cached per interface.
 */
package com.soldaro.minshbusinessvisitor.http;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 存放所有Api
 * 外部访问
 */
public class BizFactory {

    /**
     * Holds one proxy per interface, keyed by the interface's fully qualified name; it is only
     * touched inside the synchronized _loadBiz.
     */
    private Map<String,Object> mBizMap = new LinkedHashMap<>();
    private Retrofit mRetrofit;
    // 单例模式
    private volatile static BizFactory mInstance;

    private BizFactory(){
        // OKHttp创建, 并设置超时时间
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(50, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .build();
        // Retrofit创建
        mRetrofit = new Retrofit.Builder()
                .baseUrl("http://visitor-server.example:58822/")
                .addConverterFactory(GsonConverterFactory.create()) // 转换器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    private synchronized <T> T _loadBiz(Class<T> clazz){
        // 获得类名
        String key = clazz.getName();
        // 查找是否创建
        Object biz = mBizMap.get(key);
        // 没有创建则创建
        if (biz == null){
            // Creating the proxy is deferred to the first request for each interface, so later
            // calls for the same class reuse it.
            biz = mRetrofit.create(clazz);
            mBizMap.put(key,biz);
        }
        // 强制转换 根据传入的类，自动推断类型
        return (T)biz;
    }

    // 双检锁
    private static BizFactory getInstance(){
        if (mInstance == null){
            synchronized (BizFactory.class){
                // The second check stops a thread that waited on the lock from building another
                // instance; volatile ensures other threads see the fully constructed object.
                if (mInstance == null){
                    mInstance = new BizFactory();
                }
            }
        }
        return mInstance;
    }

    public static <T> T loadBiz(Class<T> clazz){
        return getInstance()._loadBiz(clazz);
    }
}
