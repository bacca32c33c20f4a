/*
 * Callback for a long press on an item view, and both adapters pass its result back as the view's
 * long-click result.
 */
package com.soldaro.frecyclerview.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目长按监听器，返回true表示已消费该长按
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(RecyclerView.Adapter<ViewHolder> adapter, View view, int position);
}
