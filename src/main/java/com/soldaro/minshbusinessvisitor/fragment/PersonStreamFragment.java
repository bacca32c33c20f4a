/*
 * Hosts three chart fragments in one container and lets data from the presenter decide which chart
 * is featured. initChoiceItemView takes three ChoiceItems. The first sets the status bar, the
 * header colours, the title, the tip and the chart passed first to switchFragment. The second and
 * third fill the two option rows. Tapping a row sends its label, the current title and the row's
 * slot number to the presenter.
 */
package com.soldaro.minshbusinessvisitor.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterFragment;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.chart.ChoiceItem;
import com.soldaro.minshbusinessvisitor.contract.PersonStreamContract;
import com.soldaro.minshbusinessvisitor.fragment.person.AgeFragment;
import com.soldaro.minshbusinessvisitor.fragment.person.CustomerRadioFragment;
import com.soldaro.minshbusinessvisitor.fragment.person.CustomerStayFragment;
import com.soldaro.minshbusinessvisitor.presenter.PersonStreamPresenter;

public class PersonStreamFragment extends PresenterFragment<PersonStreamContract.Presenter> implements PersonStreamContract.View {

    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_tip, tv_title;
    private FrameLayout fl_content;
    private View view_one, view_two;
    private AgeFragment ageFragment;
    private CustomerStayFragment customerStayFragment;
    private CustomerRadioFragment customerRadioFragment;
    private RelativeLayout fl_up, rl_one, rl_two;

    @NonNull
    @Override
    protected PersonStreamContract.Presenter onCreatePresenter() {
        return new PersonStreamPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_person_stream_view;
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        tv_title = $(R.id.tv_title);
        tv_tip = $(R.id.tv_tip);
        tv_one = $(R.id.tv_one);
        tv_two = $(R.id.tv_two);
        fl_content = $(R.id.fl_content);
        view_one = $(R.id.view_one);
        view_two = $(R.id.view_two);
        fl_up = $(R.id.fl_up);
        rl_one = $(R.id.rl_one);
        rl_two = $(R.id.rl_two);

        // The slot argument (1 or 2) tells the presenter which row was tapped, along with that
        // row's label and the current title.
        rl_one.setOnClickListener(v -> getPresenter().clickItem(tv_one.getText().toString(), tv_title.getText().toString(), 1));

        rl_two.setOnClickListener(v -> getPresenter().clickItem(tv_two.getText().toString(), tv_title.getText().toString(), 2));

        ageFragment = new AgeFragment();
        customerStayFragment = new CustomerStayFragment();
        customerRadioFragment = new CustomerRadioFragment();
        // All three charts are added to the same container up front. switchFragment later receives
        // all three, with the chart named in the first ChoiceItem as its first argument.
        addFragment(R.id.fl_content, customerStayFragment);
        addFragment(R.id.fl_content, customerRadioFragment);
        addFragment(R.id.fl_content, ageFragment);

        // start is called only after the views and child fragments exist, because
        // initChoiceItemView uses both.
        getPresenter().start();
    }

    /**
     * The array needs at least three entries. Index 0 describes the featured chart, and indexes 1
     * and 2 describe the alternatives.
     */
    @Override
    public void initChoiceItemView(ChoiceItem[] choiceItems) {
        // 初始化标题和选项的文本内容
        StatusBarCompat.setStatusBarColor(getActivity(), choiceItems[0].getColor(), true);
        fl_up.setBackgroundColor(choiceItems[0].getColor());
        tv_title.setText(choiceItems[0].getItemName());
        tv_title.setBackgroundColor(choiceItems[0].getColor());
        tv_tip.setText(choiceItems[0].getItemDescribe());

        tv_one.setText(choiceItems[1].getItemName());
        view_one.setBackgroundColor(choiceItems[1].getColor());
        tv_two.setText(choiceItems[2].getItemName());
        view_two.setBackgroundColor(choiceItems[2].getColor());
        // The chart is chosen by matching the title text exactly. A title that matches none of the
        // three cases makes no switchFragment call.
        switch (choiceItems[0].getItemName()) {
            case "顾客年龄分布":
                switchFragment(ageFragment, customerRadioFragment, customerStayFragment);
                break;
            case "顾客停留时长":
                switchFragment(customerStayFragment, ageFragment, customerRadioFragment);
                break;
            case "顾客比例饼状图":
                switchFragment(customerRadioFragment, ageFragment, customerStayFragment);
                break;
        }
    }
}
