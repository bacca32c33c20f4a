/*
 * A multi-layout RecyclerView adapter. For each position it asks the ItemViewDelegateManager for a
 * view type, inflates that delegate's layout in onCreateViewHolder, and lets the manager bind the
 * item. Click and long-click listeners are attached once per holder and read the position from the
 * tag that onBindViewHolder sets after binding. If a GridFullSpanor is given, attaching to a
 * RecyclerView that uses a GridLayoutManager makes the positions it selects span the whole row.
 */
package com.soldaro.frecyclerview.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soldaro.frecyclerview.recyclerview.base.ItemViewDelegateManager;
import com.soldaro.frecyclerview.recyclerview.base.OnItemClickListener;
import com.soldaro.frecyclerview.recyclerview.base.OnItemLongClickListener;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.frecyclerview.recyclerview.util.WrapperUtils;

import java.util.List;

/**
 * 多布局的Adapter，条目类型与绑定由{@link ItemViewDelegateManager}决定
 */
public class SimpleRvAdapter2<T> extends RecyclerView.Adapter<ViewHolder> {
    private final Context mContext;
    /**
     * Held as given, not copied, so the caller changes it and then notifies the adapter.
     */
    private final List<T> mDatas;
    private final ItemViewDelegateManager<T> mItemViewDelegateManager;
    private final OnItemClickListener mOnItemClickListener;
    private final OnItemLongClickListener mOnItemLongClickListener;
    /**
     * May be null, in which case the layout manager's span lookup is left alone.
     */
    private final GridFullSpanor mGridFullSpanor;

    public SimpleRvAdapter2(Context context, List<T> datas, ItemViewDelegateManager<T> itemViewDelegateManager, OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener, GridFullSpanor gridFullSpanor) {
        mContext = context;
        mDatas = datas;
        mItemViewDelegateManager = itemViewDelegateManager;
        mOnItemClickListener = onItemClickListener;
        mOnItemLongClickListener = onItemLongClickListener;
        mGridFullSpanor = gridFullSpanor;
    }

    @Override
    public int getItemViewType(int position) {
        // Throws IllegalArgumentException when no delegate accepts the item at this position.
        return mItemViewDelegateManager.getItemViewType(mDatas.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the key the delegate was registered under, so the layout comes from the
        // delegate that accepted the item.
        ViewHolder holder = ViewHolder.create(mContext, mItemViewDelegateManager.getItemViewDelegate(viewType).getLayoutResId(), parent);
        // 条目位置取自onBindViewHolder保存的tag
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(this, v, (int) v.getTag()));
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> mOnItemLongClickListener.onItemLongClick(this, v, (int) v.getTag()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The manager picks the delegate from holder.getItemViewType(), so binding matches the
        // layout this holder was inflated with.
        mItemViewDelegateManager.convert(holder, mDatas.get(position), position);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (mGridFullSpanor != null) {
            // A null inner adapter makes WrapperUtils only install the span lookup, because this
            // adapter forwards the attach to nothing.
            WrapperUtils.onAttachedToRecyclerView(null, recyclerView, new WrapperUtils.SpanSizeCallback() {
                @Override
                public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                    // Selected positions take every column, for example 3 of 3. Other positions
                    // use the lookup that was in place before attach, or 1 column when that lookup
                    // is null.
                    return mGridFullSpanor.isForView(position) ? layoutManager.getSpanCount()
                            : oldLookup != null ? oldLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    /**
     * 返回true的位置在GridLayoutManager中占满一行
     */
    public interface GridFullSpanor {
        /**
         * Called with adapter positions each time the grid asks for a span size.
         */
        boolean isForView(int position);
    }
}
