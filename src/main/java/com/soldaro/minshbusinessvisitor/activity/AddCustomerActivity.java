/*
 * Form for adding a customer: name, gender, birthday, person type, head picture, a reminder
 * message and a consumption preference. The reminder and the preference share one input dialog,
 * and flag records which one opened it (0 reminder, 1 preference) so onEnterTrue and onCancel know
 * where the text goes. Pictures come back through onActivityResult with request codes 10001 for
 * the album and 10002 for the camera, and the chosen file is kept in imgPath. commitData checks
 * the fields in a fixed order, builds a map and hands the map, file and type to the presenter;
 * addSuccess closes the screen.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.app.Activity;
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
import com.soldaro.minshbusinessvisitor.contract.AddVIPCustomerContract;
import com.soldaro.minshbusinessvisitor.interfaces.ChoicePictureOnClickListener;
import com.soldaro.minshbusinessvisitor.interfaces.InputContentTextListener;
import com.soldaro.minshbusinessvisitor.presenter.AddVipCustomerPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.SwitchButton;
import com.soldaro.minshbusinessvisitor.uicomponent.timeselector.TimeSelector;
import com.soldaro.minshbusinessvisitor.utils.ChoicePictureUtils;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddCustomerActivity extends PresenterActivity<AddVIPCustomerContract.Presenter> implements AddVIPCustomerContract.View, View.OnClickListener, InputContentTextListener, ChoicePictureOnClickListener {
    private EditText ed_name, ed_consume, tv_arrived_tip;
    private TextView tv_birthday, tv_man, tv_woman, tv_history_portrait;
    private View view_man, view_woman;
    private SwitchButton switch_button;
    private ImageView img_head;
    //true为男
    private boolean isMan, isUnKnow = true;
    /**
     * -1 means no person type is chosen yet; onClick sets 1, 4 or 2.
     */
    private int type = -1;
    /**
     * These hold the full texts, while the fields may show a shortened version.
     */
    private String notifyMsg = "", consumeMsg = "";
    /**
     * -1 until one of the two input dialogs has been opened; 0 routes dialog text to notifyMsg and
     * 1 to consumeMsg.
     */
    private int flag = -1;
    private TextView tv_current_type, tv_first, tv_second, tv_third;
    private View view_first, view_second, view_third;
    private LinearLayout ll_first_type, ll_second_type, ll_third_type;
    /**
     * Null until a picture comes back from the album or camera; commitData requires it.
     */
    private File imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vipcustomer);

        //颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);

        initView();
    }

    @NonNull
    @Override
    protected AddVIPCustomerContract.Presenter onCreatePresenter() {
        return new AddVipCustomerPresenter(this);
    }

    private void initView() {
        ed_consume = $(R.id.ed_consume);
        ed_consume.setOnClickListener(v -> {
            //点击消费偏好
            DialogUtils.showInputDialog(this, getString(R.string.input_message), this, this.consumeMsg);
            // Routes the result of the dialog just opened to the consumption preference.
            flag = 1;
        });
        initPersonTypeChoice();
        LinearLayout ll_woman = $(R.id.ll_woman);
        LinearLayout ll_man = $(R.id.ll_man);
        // Each gender row highlights itself, greys the other and clears isUnKnow.
        ll_man.setOnClickListener(view -> {
            tv_man.setTextColor(Color.BLACK);
            view_man.setBackgroundResource(R.drawable.shape_ring_blue);
            tv_woman.setTextColor(Color.GRAY);
            view_woman.setBackgroundResource(R.drawable.shape_ring_gray);
            isMan = true;
            isUnKnow = false;
        });

        ll_woman.setOnClickListener(view -> {
            tv_woman.setTextColor(Color.BLACK);
            view_woman.setBackgroundResource(R.drawable.shape_ring_pink);
            tv_man.setTextColor(Color.GRAY);
            view_man.setBackgroundResource(R.drawable.shape_ring_gray);
            isMan = false;
            isUnKnow = false;
        });

        tv_birthday = $(R.id.tv_birthday);
        tv_birthday.setOnClickListener(v -> showDateChoice());
        tv_arrived_tip = $(R.id.tv_arrived_tip);
        tv_arrived_tip.setOnClickListener(v -> {
            //点击提醒msg
            DialogUtils.showInputDialog(this, getString(R.string.input_message), this, this.notifyMsg);
            // Routes the result of the dialog just opened to the reminder message.
            flag = 0;
        });
        TextView tv_update = $(R.id.tv_update);
        tv_update.setOnClickListener(v -> {
            //提交数据
            commitData(type);
        });
        ed_name = $(R.id.ed_name);
        tv_woman = $(R.id.tv_woman);
        tv_man = $(R.id.tv_man);
        view_woman = $(R.id.view_woman);
        view_man = $(R.id.view_man);
        switch_button = $(R.id.switch_button);
        img_head = $(R.id.img_head);
        TextView tv_title = $(R.id.tv_title);
        tv_title.setText("添加人员");
        TextView tv_other = $(R.id.tv_other);
        tv_other.setVisibility(View.GONE);
        tv_other.setOnClickListener(this);
        ImageView img_back = $(R.id.img_back);
        img_back.setOnClickListener(v -> finish());
        //选择头像
        img_head.setOnClickListener(v -> {
            DialogUtils.showChoicePicture(this, this);
        });
    }

    private void initPersonTypeChoice() {
        ll_first_type = $(R.id.ll_first_type);
        ll_second_type = $(R.id.ll_second_type);
        ll_third_type = $(R.id.ll_third_type);
        ll_first_type.setOnClickListener(this);
        ll_second_type.setOnClickListener(this);
        ll_third_type.setOnClickListener(this);
        tv_current_type = $(R.id.tv_current_type);
        tv_first = $(R.id.tv_first);
        tv_second = $(R.id.tv_second);
        tv_third = $(R.id.tv_third);
        view_first = $(R.id.view_first);
        view_second = $(R.id.view_second);
        view_third = $(R.id.view_third);

    }

    /**
     * 显示选择日期弹窗
     */
    public void showDateChoice() {
        // The selectable range runs from 1970-01-01 up to the current time. Removing "00:00" from
        // a result such as "1990-05-01 00:00" leaves "1990-05-01 " with a trailing space, which
        // commitData later trims.
        TimeSelector timeSelector = new TimeSelector(this, result -> tv_birthday.setText(result.replace("00:00", "")), "1970-01-01 00:00:00", Dates.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        //设置为年月日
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
    public void addSuccess() {
        finish();
    }

    @Override
    public void choiceAlbum() {
        // These request codes must match the branches in onActivityResult.
        ChoicePictureUtils.choiceAlbum(this, 10001);
    }

    @Override
    public void capturePhoto() {
        ChoicePictureUtils.capturePhoto(this, 10002);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10002) {
                // captureImageFile is static on ChoicePictureUtils; clearing it after use keeps a
                // later result from showing the same file again.
                if (ChoicePictureUtils.captureImageFile != null) {
                    GlideUtils.displayImageCircleNoToken(ChoicePictureUtils.captureImageFile.getPath(), img_head);
                    this.imgPath = new File(ChoicePictureUtils.captureImageFile.getPath());
                    ChoicePictureUtils.captureImageFile = null;
                }
            } else if (requestCode == 10001) {
                // 从相册返回的数据，得到图片的全路径
                Uri uri = data.getData();
                if (uri == null || TextUtils.isEmpty(uri.getPath()))
                    return;

                String thePath = uri.getPath();
                // Album paths containing "/external" are turned into a file path through
                // getRealFilePath before use.
                if (thePath.contains("/external")) {
                    thePath = ChoicePictureUtils.getRealFilePath(this, uri);
                }
                if (thePath.contains("/raw/")) {
                    // The substring call is safe here because the path contains the 5-character
                    // "/raw/". For example, "/raw//storage/a.jpg" becomes "/storage/a.jpg";
                    // replace removes every "/raw/" occurrence, not just the leading one.
                    if (thePath.substring(0, 5).equals("/raw/")) {
                        thePath = thePath.replace("/raw/", "");
                    }
                }
                this.imgPath = new File(thePath);
                GlideUtils.displayImageCircleNoToken(thePath, img_head);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first greys all three rows, and the matching case then highlights one. The
        // codes 1, 4 and 2 do not follow row order, and a click outside the three rows leaves type
        // unchanged.
        tv_first.setTextColor(Color.GRAY);
        tv_second.setTextColor(Color.GRAY);
        tv_third.setTextColor(Color.GRAY);
        view_first.setBackgroundResource(R.drawable.shape_ring_gray);
        view_second.setBackgroundResource(R.drawable.shape_ring_gray);
        view_third.setBackgroundResource(R.drawable.shape_ring_gray);
        switch (v.getId()) {
            case R.id.ll_first_type:
                tv_first.setTextColor(Color.BLACK);
                view_first.setBackgroundResource(R.drawable.shape_ring_blue);
                type = 1;
                break;

            case R.id.ll_second_type:
                tv_second.setTextColor(Color.BLACK);
                view_second.setBackgroundResource(R.drawable.shape_ring_blue);
                type = 4;
                break;

            case R.id.ll_third_type:
                tv_third.setTextColor(Color.BLACK);
                view_third.setBackgroundResource(R.drawable.shape_ring_blue);
                type = 2;
                break;
        }
    }

    /**
     * 上传数据
     */
    private void commitData(int type) {
        // Fields are checked in this order: birthday, name, gender, picture, type. The first
        // missing one shows a toast and returns, and the partly filled map is dropped.
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> properties = new HashMap<>();
        //设置提醒内容
        properties.put("notifMsg", this.notifyMsg);
        //设置消费偏好
        properties.put("consumerTastes", this.consumeMsg);
        map.put("properties", properties);
        //人员类型
        map.put("type", type);
        //出生日期
        String birthday = tv_birthday.getText().toString().trim();
        if (TextUtils.isEmpty(birthday) || "请选择日期".equals(birthday)) {
            toast("请选择出生日期");
            return;
        }
        try {
            // If the date cannot be parsed, the birthday is sent as 0 instead of stopping the
            // submit.
            map.put("birthday", DateUtils.dateToStamp(tv_birthday.getText().toString().trim()));
        } catch (Exception e) {
            map.put("birthday", 0L);
        }
        //姓名
        String customer_name = ed_name.getText().toString().trim();
        if (TextUtils.isEmpty(customer_name)) {
            toast("请输入姓名");
            return;
        }
        map.put("name", customer_name);
        if (isUnKnow) {
            toast("请选择性别");
            return;
        }
        if (isMan) {
            // Gender is sent as 1 for male and 2 for female.
            map.put("gender", 1);
        } else {
            map.put("gender", 2);
        }
        if (imgPath == null) {
            toast("请选择头像");
            return;
        }
        if (type == -1) {
            toast("请选择人员类型");
            return;
        }
        //调用接口提交数据
        getPresenter().doAddVipCustomer(map, imgPath, type);
    }

    @Override
    public void onEnterTrue(String content) {
        // Text over 50 characters is rejected with a message and the stored value stays as it was.
        // Empty text clears whichever field flag points at.
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 50) {
                show_message(getString(R.string.input_less_than_str));
                return;
            }
            if (flag == 0) {
                this.notifyMsg = content;
                // Texts longer than 10 characters are shown as their first 5 characters plus
                // "......", so a 12-character message shows 5 characters. Texts of 10 characters
                // or fewer are shown in full, and the full text is always kept in notifyMsg.
                if (this.notifyMsg.length() > 10) {
                    tv_arrived_tip.setText(String.format("%s", content.substring(0, 5) + "......"));
                } else {
                    tv_arrived_tip.setText(content);
                }
                tv_arrived_tip.setTextColor(getResources().getColor(R.color.black));
            } else if (flag == 1) {
                this.consumeMsg = content;
                if (consumeMsg.length() > 10) {
                    ed_consume.setText(String.format("%s", content.substring(0, 5) + "......"));
                } else {
                    ed_consume.setText(content);
                }
                ed_consume.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            if (flag == 0) {
                this.notifyMsg = "";
                tv_arrived_tip.setText(this.notifyMsg);
            } else if (flag == 1) {
                this.consumeMsg = "";
                ed_consume.setText(this.consumeMsg);
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancel re-applies the saved text for the current field, so its label is redrawn from the
        // stored value. When flag is still -1, consumeMsg is passed but no branch matches, so
        // nothing changes.
        onEnterTrue(flag == 0 ? this.notifyMsg : this.consumeMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog still showing when the screen closes.
        hideLoading();
    }
}
