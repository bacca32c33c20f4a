package com.soldaro.minshbusinessvisitor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.soldaro.minshbusinessvisitor.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    private static String loginFailure(String account, String password) {
        AtomicReference<String> message = new AtomicReference<>();
        ApiManager.login(account, password, new API.LoginCallback() {
            @Override
            public void onSuccess(String token) {
                message.set("token " + token);
            }

            @Override
            public void onResponse() {
            }

            @Override
            public void onFailed(String errorId, Throwable e) {
                message.set(errorId);
            }
        });
        return StandIn.awaitValue(message);
    }

    @Test
    public void loginGivesATokenOrSaysWhyNot() {
        assertFalse(StandIn.signIn().isEmpty());
        assertEquals("账号不存在", loginFailure("nobody", StandIn.PASSWORD));
        assertEquals("密码错误", loginFailure(StandIn.ACCOUNT, "wrong"));
    }
}
