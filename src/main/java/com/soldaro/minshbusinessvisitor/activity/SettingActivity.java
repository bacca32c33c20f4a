/*
 * Shows the signed-in merchant and user and links to the other settings screens; it also handles
 * logout. The account info is fetched once when the screen opens. The gesture-password and update
 * rows only show a notice. Logout clears the stored login state and restarts the app at the login
 * screen in a fresh task.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soldaro.soldaro_app_base.base.BaseActivity;
import cn.soldaro.soldaro_app_base.util.Prefs;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.SoldaroApplication;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.User;
import com.soldaro.minshbusinessvisitor.broadcast.MessageServerManager;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity {

    private TextView tv_current_merchant;//当前商户

    private TextView tv_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);

        initView();
    }

    private void initView() {
        tv_current_merchant = $(R.id.tv_current_merchant);
        tv_user = $(R.id.tv_user);

        // Runs after both text views are bound, because the callback writes into them.
        getUserInfo();

        ImageView img_back = findViewById(R.id.img_back);
        RelativeLayout rl_setting = findViewById(R.id.rl_setting);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.setting));

        RelativeLayout rl_gesture_password = findViewById(R.id.rl_gesture_password);
        // This row only shows a notice and opens no screen.
        rl_gesture_password.setOnClickListener(v -> Toast.makeText(SettingActivity.this, SettingActivity.this.getString(R.string.function_no_open), Toast.LENGTH_SHORT).show());

        RelativeLayout rl_check_update = findViewById(R.id.rl_check_update);
        rl_check_update.setOnClickListener(v -> Toast.makeText(SettingActivity.this, SettingActivity.this.getString(R.string.no_update), Toast.LENGTH_SHORT).show());

        RelativeLayout rl_msg_setting = findViewById(R.id.rl_msg_setting);
        rl_msg_setting.setOnClickListener(v -> startActivity(new Intent(SettingActivity.this,
                MessageMindSettingActivity.class)));

        RelativeLayout rl_update_password = findViewById(R.id.rl_update_password);
        rl_update_password.setOnClickListener(v -> startActivity(new Intent(SettingActivity.this, UpdatePasswordActivity.class)));

        rl_setting.setOnClickListener(v -> startActivity(new Intent(SettingActivity.this, AboutMinshlaikeActivity.class)));

        img_back.setOnClickListener(v -> finish());

        RelativeLayout rl_login_out = findViewById(R.id.rl_login_out);
        rl_login_out.setOnClickListener(v -> {
            // Logout wipes the saved token, token time and password, the message-login flag and
            // the in-memory token, and stops the message server, so the next start needs a new
            // login.
            finish();
            Prefs.put(this, "message_come", false);//消息中转站是否进入了登录
            Prefs.put(this, "token", "");
            Prefs.put(this, "TOKEN_TIME", "");
            MessageServerManager.notifyMessageServerStop(this);
            Prefs.put(this, "password", "");
            SoldaroApplication.setToken("");
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity below, so Back from the login screen
            // cannot return to a signed-in screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }

    private void getUserInfo() {
        ApiManager.user_get_self_account_info(new API.UserGetSelfAccountInfoCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(User result) {
                // The request is asynchronous, so the reply is dropped if the screen is already
                // closing.
                if (isFinishing()) return;

                tv_current_merchant.setText("当前商户:" + result.getDisplayName());
                tv_user.setText("当前用户:" + result.getUsername());
            }

            @Override
            public void onFailed(String error_code, @Nullable Throwable throwable) {
                // The error code is shown to the user; nothing is retried.
                if (!isFinishing())
                    toast("获取账号信息失败:" + error_code);
            }

            @Override
            public void onResponse() {

            }
        });
    }
}
