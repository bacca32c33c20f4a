/*
 * Stores delegates keyed by view type in a SparseArrayCompat and answers the adapter's type,
 * layout and binding questions from that map.
 */
package com.soldaro.frecyclerview.recyclerview.base;

import android.support.v4.util.SparseArrayCompat;

/**
 * 按viewType管理多个{@link ItemViewDelegate}
 */
public class ItemViewDelegateManager<T> {
    private final SparseArrayCompat<ItemViewDelegate<T>> mDelegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return mDelegates.size();
    }

    /**
     * 以当前数量作为viewType
     */
    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // put replaces any delegate already stored at that key. For example, addDelegate(1, a)
        // followed by addDelegate(b) stores b at key 1 and drops a.
        return addDelegate(mDelegates.size(), delegate);
    }

    public ItemViewDelegateManager<T> addDelegate(int viewType, ItemViewDelegate<T> delegate) {
        mDelegates.put(viewType, delegate);
        return this;
    }

    public int getItemViewType(T item, int position) {
        // SparseArrayCompat keeps keys sorted, so searching from the end means that when several
        // delegates accept an item, the one with the largest view type wins.
        for (int i = mDelegates.size() - 1; i >= 0; i--) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return mDelegates.get(viewType);
    }

    public void convert(ViewHolder holder, T item, int position) {
        // Chooses by the holder's view type rather than by the item, so binding follows the type
        // picked when the holder was created.
        mDelegates.get(holder.getItemViewType()).convert(holder, item, position);
    }
}
