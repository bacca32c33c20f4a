/*
 * Edits one customer record passed in the intent as a Person under "customer". onCreate reads it,
 * and initView wires the widgets and asks the presenter for the customer's current data. The
 * presenter then calls back showCustomerInfo to fill the form. Gender taps, the type switch, the
 * birthday picker and the message dialog change fields of this activity, not the Person.
 * commitData builds a map from those fields and hands it to the presenter's updatePerson, and
 * updateSuccess closes the screen. Picked or captured photos come back through onActivityResult
 * and are shown in the avatar; commitData sends no image field.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;
import cn.soldaro.soldaro_app_base.util.Dates;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.contract.EditCustomerContract;
import com.soldaro.minshbusinessvisitor.interfaces.ChoicePictureOnClickListener;
import com.soldaro.minshbusinessvisitor.interfaces.InputContentTextListener;
import com.soldaro.minshbusinessvisitor.presenter.EditCustomerPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.SwitchButton;
import com.soldaro.minshbusinessvisitor.uicomponent.timeselector.TimeSelector;
import com.soldaro.minshbusinessvisitor.utils.ChoicePictureUtils;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EditCustomerActivity2 extends PresenterActivity<EditCustomerContract.Presenter> implements EditCustomerContract.View, ChoicePictureOnClickListener,
        View.OnClickListener, InputContentTextListener {


    private EditText ed_name;
    private TextView tv_man, tv_woman, tv_birthday;
    private View view_man, view_woman;
    private SwitchButton switch_button;
    private ImageView img_head;
    /**
     * Shows only a shortened preview of the message; the full text is kept in notifyMsg.
     */
    private EditText tv_arrived_tip;
    /**
     * Gender state read by commitData: isUnKnow takes precedence and gives gender 0, otherwise
     * isMan chooses between 1 and 2.
     */
    private boolean isMan, isUnKnow;
    private Person bean;
    /**
     * Customer type loaded by showCustomerInfo; tv_update passes it to commitData as the fallback
     * type.
     */
    private int type;
    /**
     * Full message sent as properties.notifMsg; it starts empty, so a form whose message is never
     * set sends an empty string.
     */
    private String notifyMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        bean = getIntent().getParcelableExtra("customer");
        // finish() does not end onCreate, so initView still runs with a null bean; that is why
        // initView checks bean before calling the presenter.
        if (bean == null) {
            toast(getString(R.string.have_no_customer_info));
            finish();
        }
        initView();
    }

    @NonNull
    @Override
    protected EditCustomerContract.Presenter onCreatePresenter() {
        return new EditCustomerPresenter(this);
    }

    private void initView() {
        LinearLayout ll_woman = $(R.id.ll_woman);
        LinearLayout ll_man = $(R.id.ll_man);
        ll_man.setOnClickListener(this);
        ll_woman.setOnClickListener(this);
        tv_birthday = $(R.id.tv_birthday);
        tv_birthday.setOnClickListener(view -> showDateChoice());
        tv_arrived_tip = $(R.id.tv_arrived_tip);
        // Opens the input dialog prefilled with the full message; the result comes back through
        // onEnterTrue or onCancel.
        tv_arrived_tip.setOnClickListener(view -> {
            DialogUtils.showInputDialog(EditCustomerActivity2.this, getString(R.string.input_message), EditCustomerActivity2.this, notifyMsg);
        });
        TextView tv_update = $(R.id.tv_update);
        tv_update.setOnClickListener(this);
        ed_name = $(R.id.ed_name);
        tv_woman = $(R.id.tv_woman);
        tv_man = $(R.id.tv_man);
        view_woman = $(R.id.view_woman);
        view_man = $(R.id.view_man);
        switch_button = $(R.id.switch_button);
        img_head = $(R.id.img_head);

        TextView tv_title = $(R.id.tv_title);
        tv_title.setText(getString(R.string.ed_info));
        TextView tv_other = $(R.id.tv_other);
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setOnClickListener(this);
        ImageView img_back = $(R.id.img_back);
        img_back.setOnClickListener(view -> finish());
        // The form is filled from fresh data fetched by id, not from the passed bean, once the
        // presenter calls showCustomerInfo.
        if (bean != null) {
            getPresenter().doGetCustomerInfo(bean.getId());
        }
    }

    @Override
    public void showCustomerInfo(Person person) {
        GlideUtils.displayImageCircle(person.getFullFaceUrl(), img_head);
        ed_name.setText(person.getName());
        type = person.getType();
        // Gender 1 highlights the male option and 2 the female option; any other value highlights
        // neither and marks the gender unknown.
        if (person.getGender() == 1) {
            tv_man.setTextColor(Color.BLACK);
            view_man.setBackgroundResource(R.drawable.shape_ring_blue);
            isMan = true;
        } else if (person.getGender() == 2) {
            tv_woman.setTextColor(Color.BLACK);
            view_woman.setBackgroundResource(R.drawable.shape_ring_pink);
            isMan = false;
        } else {
            isUnKnow = true;
        }
        // Only type 1 turns the switch on; commitData maps the switch state back to a type.
        if (person.getType() != 1) {
            switch_button.setChecked(false);
        } else {
            switch_button.setChecked(true);
        }
        // With no properties a hint text is shown; properties without a message leave the field as
        // it is and notifyMsg empty.
        if (person.getProperties() == null) {
            tv_arrived_tip.setText(getString(R.string.input_less_than_str));
        } else if (person.getProperties() != null && person.getProperties().getNotifMsg() != null) {
            notifyMsg = person.getProperties().getNotifMsg();
            // Messages longer than 10 characters show their first 5 plus dots, e.g. "abcdefghijkl"
            // shows as "abcde......"; messages of up to 10 characters are shown whole.
            if (person.getProperties().getNotifMsg().length() > 10) {
                tv_arrived_tip.setText(String.format("%s", person.getProperties().getNotifMsg().substring(0, 5) + "......"));
            } else
                tv_arrived_tip.setText(person.getProperties().getNotifMsg());
            tv_arrived_tip.setTextColor(getResources().getColor(R.color.black));

        }
        // The birthday is read as epoch milliseconds and shown as year-month-day.
        tv_birthday.setText(Dates.dateToString(new Date(person.getBirthday()), "yyyy-MM-dd"));
    }

    public void showDateChoice() {
        // Dates can be chosen from 1970-01-01 up to now; any "00:00" text is stripped from the
        // result, and commitData trims and parses what remains.
        TimeSelector timeSelector = new TimeSelector(this, result -> {
            tv_birthday.setText(result.replace("00:00", ""));
        }, "1970-01-01 00:00:00", Dates.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void updateSuccess() {
        finish();
    }

    @Override
    public void choiceAlbum() {
        // Request code 10001 is the one onActivityResult treats as an album pick, and 10002 as a
        // camera capture.
        ChoicePictureUtils.choiceAlbum(this, 10001);
    }

    @Override
    public void capturePhoto() {
        ChoicePictureUtils.capturePhoto(this, 10002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed picks are ignored and the avatar stays as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10002) {
                // The captured photo's file is read from ChoicePictureUtils, not from the returned
                // intent.
                if (ChoicePictureUtils.captureImageFile != null) {
                    GlideUtils.displayImageCircleNoToken(ChoicePictureUtils.captureImageFile.getPath(), img_head);
                }
            } else if (requestCode == 10001) {
                Uri uri = intent.getData();
                if (uri == null || uri.getPath() == null) return;
                String thePath = uri.getPath();
                // Paths containing "/external" are resolved to a file path through
                // ChoicePictureUtils before display.
                if (thePath.contains("/external")) {
                    thePath = ChoicePictureUtils.getRealFilePath(this, uri);
                }
                // Every "/raw/" is removed from a path that starts with it, e.g.
                // "/raw//sdcard/a.jpg" becomes "/sdcard/a.jpg"; the contains check guarantees the
                // substring(0, 5) call has five characters.
                if (thePath.contains("/raw/") && thePath.substring(0, 5).equals("/raw/")) {
                    thePath = thePath.replace("/raw/", "");
                }
                GlideUtils.displayImageCircleNoToken(thePath, img_head);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Choosing a gender clears the unknown state and greys out the other option. tv_update
        // keeps the loaded type, while tv_other forces type 4.
        switch (view.getId()) {
            case R.id.ll_woman:
                isUnKnow = false;
                tv_woman.setTextColor(Color.BLACK);
                view_woman.setBackgroundResource(R.drawable.shape_ring_pink);
                tv_man.setTextColor(Color.GRAY);
                view_man.setBackgroundResource(R.drawable.shape_ring_gray);
                isMan = false;
                break;
            case R.id.ll_man:
                isUnKnow = false;
                tv_man.setTextColor(Color.BLACK);
                view_man.setBackgroundResource(R.drawable.shape_ring_blue);
                tv_woman.setTextColor(Color.GRAY);
                view_woman.setBackgroundResource(R.drawable.shape_ring_gray);
                isMan = true;
                break;
            case R.id.tv_update:
                commitData(type);
                break;
            case R.id.tv_other:
                commitData(4);
                break;
        }
    }

    /**
     * 上传数据
     */
    private void commitData(int type) {
        if (bean == null) {
            show_message(getString(R.string.data_error));
            return;
        }
        // The map carries name, properties.notifMsg, id, type, birthday and gender, and is passed
        // to updatePerson as is.
        Map map = new HashMap();
        Map properties = new HashMap();
        map.put("name", ed_name.getText().toString().trim());
        properties.put("notifMsg", notifyMsg);
        map.put("properties", properties);
        map.put("id", bean.getId());
        // The type parameter shadows the field. Type 4 is sent unchanged. Otherwise the switch on
        // gives 1, the switch off on a type-1 customer gives 3, and any other type is kept; e.g.
        // loaded type 1 with the switch turned off sends 3.
        if (type == 4) {
            map.put("type", 4);
        } else if (switch_button.isChecked()) {
            map.put("type", 1);
        } else if (type == 1) {
            map.put("type", 3);
        } else
            map.put("type", type);
        // An empty or unparsable birthday is sent as 0 instead of stopping the update.
        if (TextUtils.isEmpty(tv_birthday.getText().toString().trim())) {
            map.put("birthday", 0);
        } else try {
            map.put("birthday", DateUtils.dateToStamp(tv_birthday.getText().toString().trim()));
        } catch (Exception e) {
            map.put("birthday", 0);
        }
        if (isUnKnow) {
            map.put("gender", 0);
        } else if (isMan) {
            map.put("gender", 1);
        } else {
            map.put("gender", 2);
        }
        getPresenter().updatePerson(map);
    }

    @Override
    public void onEnterTrue(String content) {
        // Input longer than 50 characters is rejected with a message, and notifyMsg keeps its
        // previous value.
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 50) {
                show_message(getString(R.string.input_less_than_str));
            } else {
                notifyMsg = content;
                if (notifyMsg.length() > 10) {
                    tv_arrived_tip.setText(String.format("%s", content.substring(0, 5) + "......"));
                } else
                    tv_arrived_tip.setText(content);
                tv_arrived_tip.setTextColor(getResources().getColor(R.color.black));
            }

        } else {
            // Empty input clears the message, so the next commit sends an empty notifMsg.
            notifyMsg = "";
            tv_arrived_tip.setText(notifyMsg);
        }
    }

    @Override
    public void onCancel() {
        // Cancelling re-applies the current notifyMsg through the same path, so the field shows
        // the last accepted message.
        onEnterTrue(notifyMsg);
    }
}
