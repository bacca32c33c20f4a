/*
 * Base for the reply types, which add a payload next to retCode and message; the fields have no
 * setters.
 */
package com.soldaro.minshbusinessvisitor.http.response;

/**
 * 服务器返回对象: retCode 为0表示成功
 */
public class JsonResponse {

    int retCode;
    String message;

    public int getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }
}
