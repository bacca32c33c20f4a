/*
 * Adds the login token to the inherited retCode and message.
 */
package com.soldaro.minshbusinessvisitor.http.response;

/**
 * 登录返回对象
 */
public class TokenResponse extends JsonResponse {

    String token;

    public String getToken() {
        return token;
    }
}
