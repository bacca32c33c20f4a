package com.soldaro.minshbusinessvisitor.http.response;

import com.soldaro.minshbusinessvisitor.bean.User;

/**
 * 当前用户信息的返回对象
 */
public class UserResponse extends ResultSingleResponse<User> {
}
