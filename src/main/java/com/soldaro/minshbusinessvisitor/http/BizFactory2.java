/*
 * Builds a second singleton Retrofit client that differs from BizFactory by 20-second timeouts and
 * by ToStringConverterFactory in place of Gson, then caches one proxy per Biz interface in the
 * same way. Through this client only String, ResponseBody and RequestBody bodies and replies can
 * be converted; a method needing JSON beans or map bodies has no converter here, and Retrofit
 * throws when that method is first called.
 */
package com.soldaro.minshbusinessvisitor.http;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 存放所有Api
 * 外部访问
 */
public class BizFactory2 {

    /**
     * Maps each interface's fully qualified name to its proxy, so every interface is created once
     * and then reused.
     */
    private Map<String,Object> mBizMap = new LinkedHashMap<>();
    private Retrofit mRetrofit;
    // 单例模式
    private volatile static BizFactory2 mInstance;

    private BizFactory2(){
        // OKHttp创建, 并设置超时时间
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        // Retrofit创建
        mRetrofit = new Retrofit.Builder()
                .baseUrl("http://visitor-server.example:58822/")
                .addConverterFactory(new ToStringConverterFactory()) // 转换器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    private <T> T _loadBiz(Class<T> clazz){
        // 获得类名
        String key = clazz.getName();
        // 查找是否创建
        Object biz = mBizMap.get(key);
        // 没有创建则创建
        if (biz == null){
            // The proxy is built on the first request for an interface and stored so later
            // requests skip Retrofit.create.
            biz = mRetrofit.create(clazz);
            mBizMap.put(key,biz);
        }
        // 强制转换 根据传入的类，自动推断类型
        return (T)biz;
    }

    // 双检锁
    private static BizFactory2 getInstance(){
        if (mInstance == null){
            synchronized (BizFactory2.class){
                // The second check stops a thread that waited on the lock from building a second
                // instance; volatile publishes the finished object to other threads.
                if (mInstance == null){
                    mInstance = new BizFactory2();
                }
            }
        }
        return mInstance;
    }

    public static <T> T loadBiz(Class<T> clazz){
        return getInstance()._loadBiz(clazz);
    }
}
