/*
 * Declares the person stream presenter/view pair. The view builds its choice items from an array,
 * and the presenter is told which item, group and position was clicked.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.chart.ChoiceItem;

public interface PersonStreamContract {

  interface Presenter extends IPresenter {

    /**
     * 点击标题
     */
    void clickItem(String itemName, String groupName, int position);
  }

  interface View extends IView {
    void initChoiceItemView(ChoiceItem[] items);
  }
}
