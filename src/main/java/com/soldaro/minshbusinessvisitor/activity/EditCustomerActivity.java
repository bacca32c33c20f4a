/*
 * Lets the user edit one customer record, passed in as a Person under the "customer" intent extra.
 * Once the layout is bound, the presenter loads the latest record by id, and showCustomerInfo
 * fills in the name, type, gender, birthday, arrival notice and consumer tastes. Taps on the type
 * rows, gender rows, birthday and the two note fields change activity fields (type, isMan,
 * isUnKnow, notifyMsg, consumeMsg); both notes go through one shared input dialog, and flag picks
 * which note it edits. The update button packs these fields into a map for the presenter's
 * updatePerson, and a successful update closes the screen. Portraits come from the album, the
 * camera or the history portrait screen, are uploaded through the presenter, and updatePortrait
 * then shows the new image and clears the image cache.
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
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.contract.EditCustomerContract2;
import com.soldaro.minshbusinessvisitor.interfaces.ChoicePictureOnClickListener;
import com.soldaro.minshbusinessvisitor.interfaces.InputContentTextListener;
import com.soldaro.minshbusinessvisitor.presenter.EditCustomerPresenter2;
import com.soldaro.minshbusinessvisitor.uicomponent.SwitchButton;
import com.soldaro.minshbusinessvisitor.uicomponent.timeselector.TimeSelector;
import com.soldaro.minshbusinessvisitor.utils.ChoicePictureUtils;
import com.soldaro.minshbusinessvisitor.utils.ConvertType;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改客人信息
 */
public class EditCustomerActivity extends PresenterActivity<EditCustomerContract2.Presenter>
        implements EditCustomerContract2.View, ChoicePictureOnClickListener, View.OnClickListener, InputContentTextListener {
    private LinearLayout ll_first_type;
    private LinearLayout ll_second_type;
    private LinearLayout ll_third_type;
    private EditText ed_name;
    private TextView tv_current_type;
    private TextView tv_first;
    private TextView tv_second;
    private TextView tv_third;
    private View view_first;
    private View view_second;
    private View view_third;

    /**
     * Customer being edited. It is first taken from the intent, then replaced by the record the
     * presenter loads, and its id is used for every upload and update.
     */
    private Person bean;
    /**
     * Gender choice: isMan picks male or female, and isUnKnow, when true, overrides it so that
     * gender 0 is sent. Only the gender rows and showCustomerInfo set these two flags.
     */
    private boolean isMan;
    private boolean isUnKnow;
    private TextView tv_woman;
    private TextView tv_man;
    private ImageView img_head;
    private TextView tv_birthday;
    private View view_woman;
    private View view_man;
    private SwitchButton switch_button;
    private EditText tv_arrived_tip;
    /**
     * Full arrival-notice text that is sent on update; the view shows only a shortened form once
     * the text passes 10 characters.
     */
    private String notifyMsg = "";
    private EditText ed_consume;
    /**
     * Full consumer-tastes text sent on update, shortened on screen the same way as the notice.
     */
    private String consumeMsg = "";
    private TextView tv_history_portrait;
    /**
     * Which note the shared input dialog is editing: 0 for the arrival notice, 1 for consumer
     * tastes, -1 before either has been opened. Both onEnterTrue and onCancel branch on it.
     */
    private int flag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer2);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        // The record arrives as a Parcelable under the customer key; without it the screen shows a
        // message and finishes the activity.
        bean = getIntent().getParcelableExtra("customer");
        if (bean == null) {
            toast(getString(R.string.have_no_customer_info));
            finish();
        }
        initView();
    }

    @NonNull
    @Override
    protected EditCustomerContract2.Presenter onCreatePresenter() {
        return new EditCustomerPresenter2(this);
    }

    private void initView() {
        ed_consume = $(R.id.ed_consume);
        // Notes are edited in a dialog, not typed in place. The current full text is passed in so
        // the dialog starts from it, and flag routes the result back to this note.
        ed_consume.setOnClickListener(view -> {
            DialogUtils.showInputDialog(this, getString(R.string.input_message), this, consumeMsg);
            flag = 1;
        });
        tv_history_portrait = $(R.id.tv_history_portrait);
        tv_history_portrait.setOnClickListener(view -> {
            Intent intent = new Intent(this, HistoryPortraitActivity.class);
            intent.putExtra("customer", bean);
            // Request code 5000 is matched in onActivityResult, which reads the chosen portrait's
            // path back from the result.
            startActivityForResult(intent, 5000);
        });
        initPersonTypeChoice();
        LinearLayout ll_man = $(R.id.ll_man);
        LinearLayout ll_woman = $(R.id.ll_woman);
        // Choosing a gender highlights its row, grays the other one and clears the unknown state,
        // so a definite gender is sent.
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
        tv_birthday.setOnClickListener(view -> {
            showDateChoice();
        });
        tv_arrived_tip = $(R.id.tv_arrived_tip);
        tv_arrived_tip.setOnClickListener(view -> {
            DialogUtils.showInputDialog(this, getString(R.string.input_message), this, notifyMsg);
            flag = 0;
        });
        TextView tv_update = $(R.id.tv_update);
        // Commits with the type field, which holds the loaded customer's type until a type row is
        // tapped.
        tv_update.setOnClickListener(view -> {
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
        tv_title.setText(getString(R.string.ed_info));
        TextView tv_other = $(R.id.tv_other);
        tv_other.setVisibility(View.GONE);
        tv_other.setOnClickListener(this);
        ImageView img_back = $(R.id.img_back);
        img_back.setOnClickListener(view -> finish());

        img_head.setOnClickListener(view -> {
            DialogUtils.showChoicePicture(this, this);
        });
        // Fetches the latest record by id; the answer arrives in showCustomerInfo, which fills
        // every field.
        if (bean != null) {
            getPresenter().doGetCustomerInfo(bean.getId());
        }
    }

    /**
     * Routes the three type rows to this activity's onClick, which maps each one to a type code.
     */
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

    @Override
    public void showCustomerInfo(Person bean) {
        // Keeps the loaded record so that later updates and uploads use its id.
        this.bean = bean;
        GlideUtils.displayImageCircle(bean.getFullFaceUrl(), img_head);
        ed_name.setText(bean.getName());
        // Seeds type from the record, so committing without tapping a row keeps the existing type.
        // Codes 4, 1 and 2 light the second, first and third rows.
        type = bean.getType();
        tv_current_type.setText("人员类型(当前：" + ConvertType.personTypeConvert(type) + ")");
        if (type == 4) {
            tv_second.setTextColor(Color.BLACK);
            view_second.setBackgroundResource(R.drawable.shape_ring_blue);
        } else if (type == 1) {
            tv_first.setTextColor(Color.BLACK);
            view_first.setBackgroundResource(R.drawable.shape_ring_blue);
        } else if (type == 2) {
            tv_third.setTextColor(Color.BLACK);
            view_third.setBackgroundResource(R.drawable.shape_ring_blue);
        }
        if (bean.getGender() == 1) {
            tv_man.setTextColor(Color.BLACK);
            view_man.setBackgroundResource(R.drawable.shape_ring_blue);
            isMan = true;
        } else if (bean.getGender() == 2) {
            tv_woman.setTextColor(Color.BLACK);
            view_woman.setBackgroundResource(R.drawable.shape_ring_pink);
            isMan = false;
        } else {
            isUnKnow = true;
        }
        // The switch is checked only when the type code is 1.
        if (bean.getType() != 1) {
            switch_button.setChecked(false);
        } else {
            switch_button.setChecked(true);
        }

        // With no properties, both note fields show the placeholder text. Otherwise each note that
        // is present is stored in full and shown shortened; for example, a 12-character note shows
        // its first 5 characters followed by six dots.
        if (bean.getProperties() == null) {
            tv_arrived_tip.setText(getString(R.string.input_less_than_str));
            ed_consume.setText(getString(R.string.input_less_than_str));
        } else {
            if (bean.getProperties().getNotifMsg() != null) {
                notifyMsg = bean.getProperties().getNotifMsg();
                if (bean.getProperties().getNotifMsg().length() > 10) {
                    tv_arrived_tip.setText(String.format("%s", bean.getProperties().getNotifMsg().substring(0, 5) + "......"));
                } else {
                    tv_arrived_tip.setText(bean.getProperties().getNotifMsg());
                }
                tv_arrived_tip.setTextColor(getResources().getColor(R.color.black));
            }
            if (bean.getProperties().getConsumerTastes() != null) {
                consumeMsg = bean.getProperties().getConsumerTastes();
                if (consumeMsg.length() > 10) {
                    ed_consume.setText(String.format("%s", bean.getProperties().getConsumerTastes().substring(0, 5) + "......"));
                } else {
                    ed_consume.setText(bean.getProperties().getConsumerTastes());
                }
                ed_consume.setTextColor(getResources().getColor(R.color.black));
            }
        }
        // A birthday of 0 means none is set, so the age placeholder is shown. commitData checks
        // for this same placeholder and sends 0 for it.
        if (bean.getBirthday() == 0l) {
            tv_birthday.setText("请选择年龄");
        } else {
            tv_birthday.setText(Dates.dateToString(new Date(bean.getBirthday()), "yyyy-MM-dd"));
        }
    }

    public void showDateChoice() {
        // Dates can be picked from 1970-01-01 up to now, in year-month-day mode. Any 00:00 in the
        // picked text is removed before it is shown, because commitData parses this text back into
        // a timestamp.
        TimeSelector timeSelector = new TimeSelector(this, s -> tv_birthday.setText(s.replace("00:00", "")), "1970-01-01 00:00:00", Dates.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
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
        // Called once the presenter reports a saved update; the screen simply closes.
        finish();
    }

    @Override
    public void choiceAlbum() {
        // Request code 10001 is handled in onActivityResult as an album pick.
        ChoicePictureUtils.choiceAlbum(this, 10001);
    }

    @Override
    public void capturePhoto() {
        // Request code 10002 is handled in onActivityResult, which uploads the file that
        // ChoicePictureUtils.captureImageFile points to.
        ChoicePictureUtils.capturePhoto(this, 10002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick or capture leaves the portrait
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10002) {
                if (ChoicePictureUtils.captureImageFile != null) {
                    getPresenter().doChangeDisplayImageByUpload(bean.getId(), ChoicePictureUtils.captureImageFile);
                }
            } else if (requestCode == 10001) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    String filePath = selectedImage.getPath();
                    // A Uri with no path is ignored, and nothing is uploaded.
                    if (filePath == null) {
                        return;
                    }
                    if (filePath.contains("/external")) {// content开头获取的路径 picture/12345
                        filePath = ChoicePictureUtils.getRealFilePath(this, selectedImage);
                    }
                    if (filePath.contains("/raw/")) {//    /raw/storage/emulated/0
                        // The path contains /raw/, so it has at least 5 characters and this
                        // substring cannot fail. Only a leading /raw/ triggers the removal of
                        // every /raw/ in the path.
                        String str = filePath.substring(0, 5);// 截取字段
                        if (str.equals("/raw/")) {// 第一个字符是/raw/
                            filePath = filePath.replace("/raw/", "");
                        }
                    }
                    getPresenter().doChangeDisplayImageByUpload(bean.getId(), new File(filePath));
                }
            } else if (requestCode == 5000) {
                // The history portrait screen returns the chosen picture's file path under
                // portrait_data, and that file is uploaded like a new photo.
                final String path = data.getStringExtra("portrait_data");
                getPresenter().doChangeDisplayImageByUpload(bean.getId(), new File(path));
            }
        }
    }

    @Override
    public void updatePortrait(File file) {
        // Reached through the view contract with the portrait file. The local file is shown right
        // away while the loading dialog stays up.
        showLoading("正在更新头像....");
        GlideUtils.displayImageCircleNoToken(file.getPath(), img_head);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The cache is cleared on an io thread, and the success message and dialog dismissal come
        // back on the main thread. An error only dismisses the dialog, with no message.
        Observable.just(file).flatMap(new Function<File, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(File file) throws Exception {
                GlideUtils.clearCache(EditCustomerActivity.this);
                return Observable.just("修改成功");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String value) {
                        show_message(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * Person type code to submit: 1, 4 or 2 for the first, second or third row. It is set by
     * showCustomerInfo and onClick.
     */
    private int type;

    @Override
    public void onClick(View view) {
        // All three rows are grayed first, so that only the tapped row stays highlighted.
        tv_first.setTextColor(Color.GRAY);
        tv_second.setTextColor(Color.GRAY);
        tv_third.setTextColor(Color.GRAY);
        view_first.setBackgroundResource(R.drawable.shape_ring_gray);
        view_second.setBackgroundResource(R.drawable.shape_ring_gray);
        view_third.setBackgroundResource(R.drawable.shape_ring_gray);
        switch (view.getId()) {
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
     * Builds the update body: name, a properties map holding both notes in full, id, type,
     * birthday as a timestamp, and gender.
     */
    private void commitData(int type) {
        if (bean == null) {
            show_message(getString(R.string.data_error));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        Map<String, String> pMaps = new HashMap<>();
        params.put("name", ed_name.getText().toString().trim());
        pMaps.put("notifMsg", notifyMsg);
        pMaps.put("consumerTastes", consumeMsg);
        params.put("properties", pMaps);
        params.put("id", bean.getId());
        params.put("type", type);
        String time = tv_birthday.getText().toString().trim();
        // Empty text, the placeholder, or text that DateUtils.dateToStamp cannot convert all send
        // birthday 0, the same "not set" value that showCustomerInfo reads.
        if (!TextUtils.isEmpty(time) && !"请选择年龄".equals(time)) {
            try {
                params.put("birthday", DateUtils.dateToStamp(tv_birthday.getText().toString().trim()));
            } catch (Exception e) {
                params.put("birthday", 0);
            }
        } else {
            params.put("birthday", 0);
        }
        //0=未知，1=男，2=女
        if (isUnKnow) {
            // isUnKnow takes priority, so a customer loaded with gender 0 keeps 0 until a gender
            // row is tapped.
            params.put("gender", 0);
        } else {
            if (isMan) {
                params.put("gender", 1);
            } else {
                params.put("gender", 2);
            }
        }
        // The presenter sends the map, and updateSuccess closes the screen when the update
        // succeeds.
        getPresenter().updatePerson(params);
    }

    @Override
    public void onEnterTrue(String inputText) {
        // Empty input clears the note being edited. Input over 50 characters is refused with a
        // message and the stored note is kept; anything else is stored in full and shown shortened
        // past 10 characters.
        if (!TextUtils.isEmpty(inputText)) {
            if (inputText.length() > 50) {
                show_message(getString(R.string.input_less_than_str));
            } else {
                // flag decides which note receives the text; with -1, nothing changes.
                if (flag == 0) {
                    notifyMsg = inputText;
                    if (notifyMsg.length() > 10) {
                        tv_arrived_tip.setText(String.format("%s", inputText.substring(0, 5) + "......"));
                    } else {
                        tv_arrived_tip.setText(inputText);
                    }
                    tv_arrived_tip.setTextColor(getResources().getColor(R.color.black));
                } else if (flag == 1) {
                    consumeMsg = inputText;
                    if (consumeMsg.length() > 10) {
                        ed_consume.setText(String.format("%s", inputText.substring(0, 5) + "......"));
                    } else {
                        ed_consume.setText(inputText);
                    }
                    ed_consume.setTextColor(getResources().getColor(R.color.black));
                }
            }
        } else {
            if (flag == 0) {
                notifyMsg = "";
                tv_arrived_tip.setText(notifyMsg);
            } else if (flag == 1) {
                consumeMsg = "";
                ed_consume.setText(consumeMsg);
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancelling replays the active note's stored text, so its display is redrawn from the
        // saved value, or cleared if that value is empty. With flag -1 the consumer note text is
        // passed, but no branch applies.
        onEnterTrue(flag == 0 ? notifyMsg : consumeMsg);
    }
}
