/*
 * The logged-in account, with a username and display name that are both read-only, since no setter
 * exists.
 */
package com.soldaro.minshbusinessvisitor.bean;

/**
 * 当前登录的用户账号 (api/userAccount/myself)
 */
public class User {
    private String username;
    private String displayName;//商户名称

    public String getUsername() {
        return username;
    }

    public String getDisplayName() {
        return displayName;
    }
}
