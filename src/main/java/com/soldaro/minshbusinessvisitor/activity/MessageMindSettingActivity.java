/*
 * Shows five on/off switches for message reminders, each tied to one boolean preference:
 * ENABLE_NEW, ENABLE_OLD, ENABLE_VIP, ENABLE_BLACK_LIST and ENABLE_DEVICE. initView reads the
 * stored values and sets the switches from them. Only after that does it call initListener, so
 * loading the saved state writes nothing back. From then on, every toggle stores the switch's new
 * checked state under its key.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.base.BaseActivity;
import cn.soldaro.soldaro_app_base.util.Prefs;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.uicomponent.SwitchButton;

/**
 * 消息提醒设置
 */

public class MessageMindSettingActivity extends BaseActivity {

    private SwitchButton vip_switch_button,device_switch_button, new_switch_button
            , old_switch_button,switch_button_black_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_mind_setting);
        StatusBarCompat.setStatusBarColor(this, getResources()
                .getColor(R.color.statusBar),true);
        initView();
    }

    private void initView() {
        $(R.id.img_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.message_tip));
        new_switch_button = $(R.id.new_switch_button);
        old_switch_button = $(R.id.old_switch_button);
        vip_switch_button = $(R.id.vip_switch_button);
        switch_button_black_list = $(R.id.switch_button_black_list);
        device_switch_button = $(R.id.device_switch_button);

        // A missing key reads as false, so on a first visit every switch starts off.
        boolean isNew = Prefs.getBoolean(this,"ENABLE_NEW",false);
        boolean isOld = Prefs.getBoolean(this,"ENABLE_OLD",false);
        boolean isVipUser = Prefs.getBoolean(this,"ENABLE_VIP",false);
        boolean isBlackList = Prefs.getBoolean(this,"ENABLE_BLACK_LIST",false);
        boolean isDevice = Prefs.getBoolean(this,"ENABLE_DEVICE",false);

        new_switch_button.setChecked(isNew);
        old_switch_button.setChecked(isOld);
        vip_switch_button.setChecked(isVipUser);
        switch_button_black_list.setChecked(isBlackList);
        device_switch_button.setChecked(isDevice);
        // Listeners are attached only after the setChecked calls above, so the initial values are
        // not written straight back to the preferences.
        initListener();
    }

    private void initListener() {
        // isChecked is the new checked state. Both branches store it as it is, so ENABLE_VIP always
        // matches the switch after each change.
        vip_switch_button.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                Prefs.put(MessageMindSettingActivity.this,"ENABLE_VIP",true);
            }else{
                Prefs.put(MessageMindSettingActivity.this,"ENABLE_VIP",false);
            }
        });

        new_switch_button.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                Prefs.put(MessageMindSettingActivity.this,"ENABLE_NEW",true);
            }else{
                Prefs.put(MessageMindSettingActivity.this,"ENABLE_NEW",false);
            }
        });

        old_switch_button.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                Prefs.put(MessageMindSettingActivity.this,"ENABLE_OLD",true);
            }else{
                Prefs.put(MessageMindSettingActivity.this,"ENABLE_OLD",false);
            }
        });

        // This switch is tied to the ENABLE_BLACK_LIST key.
        switch_button_black_list.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                Prefs.put(MessageMindSettingActivity.this,"ENABLE_BLACK_LIST",true);
            }else{
                Prefs.put(MessageMindSettingActivity.this,"ENABLE_BLACK_LIST",false);
            }
        });

        new_switch_button.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                Prefs.put(MessageMindSettingActivity.this,"ENABLE_NEW",true);
            }else{
                Prefs.put(MessageMindSettingActivity.this,"ENABLE_NEW",false);
            }
        });

        // This switch is tied to the ENABLE_DEVICE key, and it follows the same pattern as the
        // others.
        device_switch_button.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                Prefs.put(MessageMindSettingActivity.this,"ENABLE_DEVICE",true);
            }else{
                Prefs.put(MessageMindSettingActivity.this,"ENABLE_DEVICE",false);
            }
        });
    }
}
