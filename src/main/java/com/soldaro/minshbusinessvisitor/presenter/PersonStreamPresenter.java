/*
 * Builds three fixed statistic choice items with preset text, colour and name, hands them to the
 * view, and reorders them when one is clicked. The array is shared state between the two methods.
 * start must run first, because clickItem reads each entry's name and would hit empty slots
 * otherwise.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.graphics.Color;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.bean.chart.ChoiceItem;
import com.soldaro.minshbusinessvisitor.contract.PersonStreamContract;

public class PersonStreamPresenter extends BasePresenter<PersonStreamContract.View> implements PersonStreamContract.Presenter {

    /**
     * Display order of the three items; slot 0 is where clickItem moves the chosen one.
     */
    private ChoiceItem[] choiceItemList = new ChoiceItem[3];
    private ChoiceItem staticsTime;
    private ChoiceItem staticsAges;
    private ChoiceItem staticsSex;

    public PersonStreamPresenter(PersonStreamContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        initChoiceItem();
    }

    private void initChoiceItem() {
        staticsTime = new ChoiceItem();
        staticsTime.setItemDescribe("截至到刚才,共由2351人进店,现有351人在店");
        staticsTime.setColor(Color.rgb(94, 171, 253));
        staticsTime.setItemName("顾客停留时长");
        staticsAges = new ChoiceItem();
        staticsAges.setItemDescribe("20~30岁的年轻人是今日的消费主力");
        staticsAges.setColor(Color.rgb(117, 49, 211));
        staticsAges.setItemName("顾客年龄分布");
        staticsSex = new ChoiceItem();
        staticsSex.setItemDescribe("今日女性顾客激增，女性顾客占男性顾客的两倍");
        staticsSex.setColor(Color.rgb(95, 201, 39));
        staticsSex.setItemName("顾客比例饼状图");
        choiceItemList[0] = staticsTime;
        choiceItemList[1] = staticsAges;
        choiceItemList[2] = staticsSex;
        getView().initChoiceItemView(choiceItemList);
    }

    @Override
    public void clickItem(String itemName, String groupName, int position) {
        // Swaps the item with the matching name into slot 0 and puts the former first item at
        // position. Example: with the order Time, Ages, Sex and a click on Sex at position 2, slot
        // 2 takes Time and slot 0 takes Sex, giving Sex, Ages, Time. The example assumes position
        // is the clicked item's index.
        for (ChoiceItem item : choiceItemList) {
            if (item.getItemName().equals(itemName)) {
                choiceItemList[position] = choiceItemList[0];
                choiceItemList[0] = item;
            }
        }
        // The whole array is passed again so the view redraws in the new order.
        getView().initChoiceItemView(choiceItemList);
    }

}
