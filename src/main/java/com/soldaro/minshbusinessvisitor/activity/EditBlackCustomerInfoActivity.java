/*
 * Lets the user change a customer's gender and a custom arrival message, then submits both. The
 * Person comes from the intent extra "customer". initView draws its photo, gender rings and
 * current comment, and keeps the comment in notifyMsg. Gender clicks update the bean in place, and
 * the message is edited through an input dialog whose result arrives in onEnterTrue. The update
 * button builds a request map in commitData and sends it through updatePerson, which closes the
 * screen on success.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soldaro.soldaro_app_base.base.BaseActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.interfaces.InputContentTextListener;
import com.soldaro.minshbusinessvisitor.uicomponent.timeselector.Utils.TextUtil;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class EditBlackCustomerInfoActivity extends BaseActivity implements View.OnClickListener,InputContentTextListener{
    /**
     * Unpacked from the intent; setGender changes it locally, and commitData reads its values
     * back.
     */
    private Person bean;
    private TextView tv_man,tv_woman;
    private EditText tv_arrived_tip;
    /**
     * Ring views beside the gender labels: blue marks man selected, pink marks woman selected, and
     * gray marks unselected.
     */
    private View view_man,view_woman;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView(R.layout.activity_edit_black_customer_info);
        StatusBarCompat.setStatusBarColor(EditBlackCustomerInfoActivity.this,getResources().getColor(R.color.statusBar), true);
        bean = getIntent().getParcelableExtra("customer");
        initView();

    }
    private void initView() {
        ImageView img_back = $(R.id.img_back);
        img_back.setOnClickListener (v -> this.finish());
        TextView tv_title = findViewById (R.id.tv_title);
        tv_title.setText(getString(R.string.ed_info));
        ImageView img_head = findViewById (R.id.img_head);
        tv_arrived_tip = findViewById (R.id.tv_arrived_tip);
        TextView tv_update = findViewById (R.id.tv_update);
        tv_update.setOnClickListener(this);
        tv_man = findViewById (R.id.tv_man);
        tv_woman = findViewById (R.id.tv_woman);
        LinearLayout ll_woman = findViewById (R.id.ll_woman);
        LinearLayout ll_man = findViewById (R.id.ll_man);
        view_woman = findViewById (R.id.view_woman);
        view_man = findViewById (R.id.view_man);
        ll_man.setOnClickListener(this);
        ll_woman.setOnClickListener(this);
        if (bean.getProperties() != null) {
            // A null or empty comment becomes "", so the length check below never runs on null.
            notifyMsg  = TextUtil.isEmpty(bean.getProperties().getComment()) ? "":bean.getProperties().getComment();
            // Messages over 10 characters are cut to their first 5 plus "......", e.g. a
            // 12-character comment shows as 5 characters followed by the dots.
            if (notifyMsg.length() > 10){
                tv_arrived_tip.setText(String.format("%s","" + notifyMsg.substring(0,5)+ "......"));//支持自定义通知
            }else {
                tv_arrived_tip.setText(notifyMsg);
                // Only short messages get black text; the long branch keeps the layout's colour.
                tv_arrived_tip.setTextColor(getResources().getColor(R.color.black));
            }
        }else {
            // With no properties, the hint string is shown while notifyMsg stays "", so the hint
            // itself is not what gets submitted.
            tv_arrived_tip.setText(getString(R.string.less_than_50));//默认通知
        }
        GlideUtils.displayImageCircle(bean.getFullFaceUrl(),img_head);
        // Gender 1 highlights man, 2 highlights woman, and any other value leaves both gray.
        if (bean.getGender() == 1) {
            tv_man.setTextColor(Color.BLACK);
            view_man.setBackgroundResource(R.drawable.shape_ring_blue);
            tv_woman.setTextColor(Color.GRAY);
            view_woman.setBackgroundResource(R.drawable.shape_ring_gray);
        }else if (bean.getGender() == 2) {
            tv_woman.setTextColor(Color.BLACK);
            view_woman.setBackgroundResource(R.drawable.shape_ring_pink);
            tv_man.setTextColor(Color.GRAY);
            view_man.setBackgroundResource(R.drawable.shape_ring_gray);
        }else {
            tv_woman.setTextColor(Color.GRAY);
            tv_man.setTextColor(Color.GRAY);
            view_man.setBackgroundResource(R.drawable.shape_ring_gray);
            view_woman.setBackgroundResource(R.drawable.shape_ring_gray);
        }
        tv_arrived_tip.setOnClickListener(v->{
            // The dialog is prefilled with the full notifyMsg, not the shortened text shown in the
            // field.
            DialogUtils.showInputDialog(this,getString(R.string.input_message),this,this.notifyMsg);
        });
        
        
    }
    
    
    @Override public void onClick (View v) {
        switch (v.getId ()){
            case R.id.ll_man:
                tv_man.setTextColor(Color.BLACK);
                view_man.setBackgroundResource(R.drawable.shape_ring_blue);
                tv_woman.setTextColor(Color.GRAY);
                view_woman.setBackgroundResource(R.drawable.shape_ring_gray);
                bean.setGender(1);
                break;
            case R.id.ll_woman:
                tv_woman.setTextColor(Color.BLACK);
                view_woman.setBackgroundResource(R.drawable.shape_ring_pink);
                tv_man.setTextColor(Color.GRAY);
                view_man.setBackgroundResource(R.drawable.shape_ring_gray);
                bean.setGender(2);
                break;
            case R.id.tv_update:
                commitData();
                break;
        }
    }
    /**
     * Holds the full message that commitData submits; the field may show only a shortened form.
     */
    String notifyMsg = "";
    private void commitData() {
        Map<String,Object> maps = new HashMap<>();
        Map<String ,Object> properties = new HashMap<>();
        // If notifyMsg equals the hint text, it is sent as an empty comment.
        properties.put("comment", notifyMsg.equals(getString(R.string.less_than_50)) ? "":notifyMsg);
        maps.put("properties",properties);
        maps.put("id",bean.getId());
        // Values 0 and 1 are sent as they are; every other value, including unknown ones, is sent
        // as 2.
        if (bean.getGender() == 0){
            maps.put("gender",0);
        }else if(bean.getGender() == 1){
            maps.put("gender",1);
        }else {
            maps.put("gender",2);
        }
        updatePerson(maps);
    }
    public void updatePerson(Map<String, Object> params) {
        if (params == null) return;
        showLoadingDialog(getString(R.string.committing_data));
        // The loading dialog is hidden in onResponse; onSuccess closes the screen, while onFailed
        // keeps it open and shows the error appended to the update-failed text.
        ApiManager.personUpdate(params, new API.PersonUpdateCallback() {
            @Override public void onSuccess () {
                finish();
            }
    
            @Override public void onResponse () {
               hideLoadingDialog();
            }
    
            @Override public void onFailed (String errorMsg, @Nullable Throwable t) {
                toast(getString(R.string.update_fail)+errorMsg);
            }
        });
    }

    /**
     * Confirm callback from the input dialog. Input of 50 or more characters is rejected with a
     * toast and changes nothing, shorter non-empty input becomes notifyMsg, and empty input clears
     * both notifyMsg and the field.
     */
    @Override
    public void onEnterTrue(String editString) {
        if (!TextUtils.isEmpty(editString)){
            if (editString.length() >= 50) {

                Toast.makeText(this,getString(R.string.less_than_50),Toast.LENGTH_SHORT).show();

            }else {
                notifyMsg = editString;
                if (notifyMsg.length() > 10){
                    tv_arrived_tip.setText(String.format("%s","" + notifyMsg.substring(0,5)+ "......"));//支持自定义通知
                }else {
                    tv_arrived_tip.setText(editString);
                }
                tv_arrived_tip.setTextColor(getResources().getColor(R.color.black));
            }
        }else{
            notifyMsg = "";
            tv_arrived_tip.setText(notifyMsg);
        }
    }

    @Override
    public void onCancel() {
        // Cancelling writes notifyMsg into the field unchanged.
        tv_arrived_tip.setText(notifyMsg);
    }
}
