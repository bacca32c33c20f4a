/*
 * One item type: its layout, which items it accepts, and how it binds an item into a ViewHolder.
 */
package com.soldaro.frecyclerview.recyclerview.base;

import android.support.annotation.LayoutRes;

/**
 * 一种条目类型：布局、是否适用于某条数据、绑定数据
 */
public interface ItemViewDelegate<T> {
    @LayoutRes
    int getLayoutResId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
