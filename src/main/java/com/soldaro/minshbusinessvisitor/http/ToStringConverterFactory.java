/*
 * Converts String request bodies to text/plain and reads String-typed replies as raw text,
 * returning null for every other type so Retrofit moves on to its next converter.
 */
package com.soldaro.minshbusinessvisitor.http;

import android.support.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ToStringConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // 支持将String 类型的请求参数直接转为RequestBody
        if (String.class.equals(type)) {
            // With no charset in the media type, OkHttp encodes the string as UTF-8 and adds that
            // charset to the content type; a null body is rejected by Retrofit before this runs.
            return (Converter<String, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, value);
        }
        return null;
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // 支持将 ResponseBody 直接转为String
        if (String.class.equals(type)) {
            // string() reads the whole body into memory, decodes it by the reply's charset or
            // UTF-8, and closes the body.
            return (Converter<ResponseBody, String>) value -> value.string();
        }
        return null;
    }
}
