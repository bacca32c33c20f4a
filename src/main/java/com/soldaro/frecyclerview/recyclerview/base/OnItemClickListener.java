/*
 * Callback for a tap on an item view, given the adapter, the tapped view and the item's position.
 */
package com.soldaro.frecyclerview.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目点击监听器，position为被点击条目的位置
 */
public interface OnItemClickListener {
    void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View view, int position);
}
