/*
 * Callbacks a store row fires to have its staff rows shown or hidden.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.staffmanager;

/**
 * 点击事件监听
 */

public interface ItemClickListener {
    void onExpandChildren(StaffAndStoreBean dataBean);

    void onHideChildren(StaffAndStoreBean dataBean);
}
