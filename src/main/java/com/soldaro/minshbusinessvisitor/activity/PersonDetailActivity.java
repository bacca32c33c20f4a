/*
 * Shows one person's profile, fetched by id. onCreate reads person_id from the intent, onResume
 * asks the presenter for the record, and the presenter answers through refreshInfo, which stores
 * the Person in mPerson and fills in the labels. mPerson stays null until that first answer
 * arrives, so the edit and arrival-record actions check it first. Tapping the type row opens a
 * choice dialog, and the chosen type is sent to the presenter as an update map with the current
 * personId.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;
import cn.soldaro.soldaro_app_base.util.Dates;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.contract.PersonDetailContract;
import com.soldaro.minshbusinessvisitor.interfaces.ChoiceItemsPosition;
import com.soldaro.minshbusinessvisitor.presenter.PersonDetailPresenter;
import com.soldaro.minshbusinessvisitor.utils.ConvertType;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 人员详情
 */

public class PersonDetailActivity extends PresenterActivity<PersonDetailContract.Presenter>
    implements PersonDetailContract.View{

    private TextView tv_name, tv_sex_age, tv_type, tv_choice_typ,
            tv_consume_like, tv_notify, tv_arrived_record, tv_consume_record;
    private TextView tv_seven_and_month_arrived, tv_last_time;
    private ImageView img_head;
    /**
     * Set from the loaded Person in refreshInfo, and -1 until then.
     */
    private int personType = -1;
    /**
     * Comes from the intent at first and is overwritten with the loaded person's id in
     * refreshInfo. The type update map reads it.
     */
    private int personId;
    /**
     * Null until the presenter first calls refreshInfo.
     */
    private Person mPerson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        StatusBarCompat.setStatusBarColor(this, getResources()
                .getColor(R.color.statusBar),true);
        initView();
        personType = -1;
        // -1 means the extra is missing, and onResume treats that as nothing to show.
        personId = getIntent().getIntExtra("person_id",-1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a valid id there is nothing to fetch, so the screen closes at once and skips the
        // presenter call.
        if (personId == -1){
            finish();
            return;
        }
        // The record is fetched again on every resume, so changes made in EditCustomerActivity
        // show up when the user comes back.
        getPresenter().doGetCustomerInfo(personId);
    }

    @NonNull
    @Override
    protected PersonDetailContract.Presenter onCreatePresenter() {
        return new PersonDetailPresenter(this);
    }

    private void initView() {
        tv_seven_and_month_arrived = $(R.id.tv_seven_and_month_arrived);
        tv_last_time = $(R.id.tv_last_time);
        $(R.id.ll_person_type).setOnClickListener(view -> {
            showPersonTypeChoiceDialog();
        });
        ((TextView) $(R.id.tv_title)).setText("个人详情");
        img_head = $(R.id.img_head);
        $(R.id.img_back).setOnClickListener(view -> finish());
        tv_name = $(R.id.tv_name);
        tv_sex_age = $(R.id.tv_sex_age);
        tv_type = $(R.id.tv_type);
        $(R.id.tv_edit).setOnClickListener(view -> {
            // A tap before the data has loaded does nothing. Once it has loaded, the whole Person
            // travels to the editor as the "customer" extra.
            if (mPerson != null) {
                Intent i = new Intent(this, EditCustomerActivity.class);
                i.putExtra("customer", mPerson);
                startActivity(i);
            }
        });
        tv_choice_typ = $(R.id.tv_choice_typ);
        tv_consume_like = $(R.id.tv_consume_like);
        tv_notify = $(R.id.tv_notify);
        tv_arrived_record = $(R.id.tv_arrived_record);
        tv_arrived_record.setOnClickListener(v -> {
            // The arrival list needs the loaded id, so an early tap only shows a toast.
            if (mPerson == null) {
                toast("无法找到对应人物id");
                return;
            }
            Intent detail = new Intent(this, CustomerDetailActivity.class);
            detail.putExtra("person_id", mPerson.getId());
            startActivity(detail);
        });
        tv_consume_record = $(R.id.tv_consume_record);
    }

    @Override
    public void refreshInfo(Person person) {
        mPerson = person;
        personType = person.getType();

        GlideUtils.displayImageCircle(person.getFullFaceUrl(), img_head);
        tv_choice_typ.setText(ConvertType.personTypeConvert(personType));
        tv_name.setText(TextUtils.isEmpty(person.getName()) ? "" : person.getName());
        // When the gender converts to an empty label, only the age is shown. Example: an age of 25
        // gives "25岁", an age of 0 gives an empty string, and with a gender label G the other
        // branch gives "G/25岁" or just "G".
        if (TextUtils.isEmpty(ConvertType.genderConvert(person.getGender()))) {
            tv_sex_age.setText(String.valueOf(person.getAgeByBirthday()).equals("0") ?
                    "" : String.valueOf(person.getAgeByBirthday() + "岁"));
        } else {
            tv_sex_age.setText(ConvertType.genderConvert(person.getGender()) +
                    (String.valueOf(person.getAgeByBirthday()).equals("0")
                            ? "" : "/" + String.valueOf(person.getAgeByBirthday()) + "岁"));
        }
        personId = person.getId();
        // With no properties, or an empty field, the label shows the "暂无" placeholder instead of a
        // blank.
        if (person.getProperties() != null) {
            String consumerTastes = person.getProperties().getConsumerTastes();
            tv_consume_like.setText(TextUtils.isEmpty(consumerTastes) ? "暂无" : consumerTastes);
            String notif = person.getProperties().getNotifMsg();
            tv_notify.setText(TextUtils.isEmpty(notif) ? "暂无" : notif);
        } else {
            tv_consume_like.setText("暂无");

            tv_notify.setText("暂无");
        }

        tv_seven_and_month_arrived.setText("七天内:" + person.getArrivalIn7Days()
                + "   本月内:" + person.getArrivalInThisMonth());
        // 0 is treated as no previous arrival. Any other value is read as epoch milliseconds and
        // shown as yyyy-MM-dd HH:mm:ss.
        if (person.getPreviousArrivalTime()!=0){
            tv_last_time.setText("上一次:" + Dates.dateToString(new Date(person.getPreviousArrivalTime())
                    , "yyyy-MM-dd HH:mm:ss"));
        }else{
            tv_last_time.setText("上一次:");
        }
    }

    /**
     * 修改人物类型
     */

    private void showPersonTypeChoiceDialog() {
        // Only these three types can be picked. The chosen label is later turned into its number
        // by ConvertType.personTypeString2Int.
        String[] items = new String[]{"会员", "员工", "黑名单"};
        DialogUtils.showChoiceItemDialog(this, getString(R.string.choice_person_type), items
                , new ChoiceItemsPosition() {
                    @Override
                    public void onItemOnChoice(String str, int position) {
                        int type = ConvertType.personTypeString2Int(str);
                        // The update sends only the id and the new numeric type. personId is
                        // whatever the field holds when the user picks an item.
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", personId);
                        map.put("type", type);
                        getPresenter().updatePerson(map);
                    }
                });
    }

    @Override
    public void showLoading(String s) {
        showLoadingDialog(s);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }
}
