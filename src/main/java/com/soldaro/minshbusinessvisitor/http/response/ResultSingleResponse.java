/*
 * Response type that adds one typed result value on top of JsonResponse.
 */
package com.soldaro.minshbusinessvisitor.http.response;

/**
 * 单个结果的服务器返回对象
 */
public class ResultSingleResponse<T> extends JsonResponse {

    T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
