/*
 * Inserts a header row into an inner RecyclerView adapter's list before the first item of each
 * distinct section value reported by the subclass's getSection. findSections scans the inner items
 * and maps each section value to its header's position in the wrapped list. getItemViewType,
 * onBindViewHolder, the click listener and the span lookup all read that map, and
 * mapToInnerPosition subtracts the headers before a wrapped position to reach the inner one. An
 * observer on the inner adapter forwards its change events with shifted positions (a removal as a
 * whole change) and rebuilds the map after each one; headers added or dropped then refresh every
 * row. A detach takes the observer off the inner adapter and the next attach puts it back.
 */
package com.soldaro.frecyclerview.recyclerview.wrapper;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.frecyclerview.recyclerview.util.WrapperUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 添加Section类包装器，通过重写{@link #getSection(int)}来确定是否为Section以及Section的Value
 */
public abstract class SectionWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemSectionClickListener<T> {
        void onSectionClick(View view, T value, int position);
    }

    /**
     * Header view type; inner adapter view types must differ from it, since onCreateViewHolder
     * treats any match as a header.
     */
    private static final int TYPE_SECTION = 32431;
    private RecyclerView.Adapter mInnerAdapter;
    private OnItemSectionClickListener<T> onItemSectionClickListener;

    /**
     * Section value to the wrapped position of its header, in order of first appearance, so
     * positions ascend. A later run of an already seen value gets no header of its own.
     */
    private Map<T, Integer> mSections = new LinkedHashMap<>();

    /**
     * False from a detach, which takes the observer off the inner adapter, to the next attach.
     */
    private boolean mObserving = true;

    /**
     * Each callback shifts the start position into the wrapped list, notifies this adapter's
     * observers, then rebuilds the section map from the inner data; itemCount is passed through
     * unchanged. A removal is notified as a whole change, since the removed items are already gone
     * from the inner adapter and their wrapped positions can no longer be read from it.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
            findSections();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            positionStart = getOutterPosition(positionStart);
            notifyItemRangeChanged(positionStart, itemCount);
            findSections();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            positionStart = getOutterPosition(positionStart);
            notifyItemRangeChanged(positionStart, itemCount, payload);
            findSections();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            positionStart = getOutterPosition(positionStart);
            notifyItemRangeInserted(positionStart, itemCount);
            findSections();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
            findSections();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            fromPosition = getOutterPosition(fromPosition);
            notifyItemMoved(fromPosition, getOutterPosition(toPosition));
            findSections();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemSectionClickListener != null) {
                // The tag is the wrapped position set when this header was last bound. The count
                // check guards against a list that has shrunk since then, and the section can
                // still be null if that position is no longer a header.
                int position = (int) v.getTag();
                if (position < getItemCount()) {
                    onItemSectionClickListener.onSectionClick(v, getSectionByPosition(position), position);
                }
            }
        }
    };

    public void setOnItemSectionClickListener(OnItemSectionClickListener<T> onItemSectionClickListener) {
        this.onItemSectionClickListener = onItemSectionClickListener;
    }

    public abstract void convert(ViewHolder holder, T value, int position);

    @LayoutRes
    public abstract int getSectionLayoutResId();

    public abstract T getSection(int position);

    /**
     * getSection runs here before any subclass constructor body, so it must work from state
     * available at that point. The map is built before the observer is registered.
     */
    public SectionWrapper(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        findSections();
        mInnerAdapter.registerAdapterDataObserver(mAdapterDataObserver);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            ViewHolder holder = ViewHolder.create(parent.getContext(), getSectionLayoutResId(), parent);
            holder.itemView.setOnClickListener(mOnClickListener);
            return holder;
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_SECTION) {
            T section = getSectionByPosition(position);
            if (section != null) {
                convert((ViewHolder) holder, section, position);
                // The tag is set only when a section was found; the click listener reads it back
                // as an int.
                holder.itemView.setTag(position);
            }
        } else {
            mInnerAdapter.onBindViewHolder(holder, mapToInnerPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Linear scan of header positions. A miss defers to the inner adapter, so position 4 in
        // the findSections example asks about inner item 2.
        return mSections.values().contains(position) ? TYPE_SECTION : mInnerAdapter.getItemViewType(mapToInnerPosition(position));
    }

    @Override
    public int getItemCount() {
        // One extra row per distinct section value: 5 inner items in 3 sections give 8.
        return mInnerAdapter.getItemCount() + mSections.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (!mObserving) {
            // Inner changes made while detached did not reach the map.
            findSections();
            mInnerAdapter.registerAdapterDataObserver(mAdapterDataObserver);
            mObserving = true;
        }
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                // Headers fill a whole GridLayoutManager row; other rows keep the previous
                // lookup's size, or 1 without one.
                return getItemViewType(position) == TYPE_SECTION ? layoutManager.getSpanCount()
                        : oldLookup != null ? oldLookup.getSpanSize(position) : 1;
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // After this, inner changes no longer reach this wrapper or its section map until the
        // next attach.
        mInnerAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
        mObserving = false;
    }


    /**
     * 记录每个Section首次出现时在包装后列表中的位置
     */
    private void findSections() {
        // Example: inner sections A, A, B, A, C give A→0, B→3 (index 2 plus one earlier header)
        // and C→6 (index 4 plus two), so item 3 is shown under header B.
        int sectionCount = mSections.size();
        mSections.clear();
        int sectionSize = 0;
        for (int i = 0, size = mInnerAdapter.getItemCount(); i < size; i++) {
            T section = getSection(i);
            if (!mSections.containsKey(section)) {
                mSections.put(section, i + (sectionSize++));
            }
        }
        // Header rows added or dropped are not in the range just forwarded, so all rows refresh.
        if (mSections.size() != sectionCount) {
            notifyDataSetChanged();
        }
    }

    /**
     * 根据dispatchPosition获取innerPosition
     */
    public int mapToInnerPosition(int dispatchPosition) {
        // In the findSections example, dispatch 4 has headers 0 and 3 before it, giving inner 2; a
        // header position such as 3 gives 2, the first item under it.
        return dispatchPosition - getSectionSum(dispatchPosition);
    }

    /**
     * 根据innerPosition获取dispatchPosition
     */
    private int getOutterPosition(int innerPosition) {
        // Adds the 1-based rank of the item's section in map order. With each section in one
        // contiguous run, this equals the number of headers up to and including its own, e.g.
        // inner 4 (C, rank 3) becomes 7. A section missing from the map leaves the position
        // unchanged.
        T section = getSection(innerPosition);
        int index = 0;
        for (Map.Entry entry : mSections.entrySet()) {
            index++;
            if (entry.getKey().equals(section)) {
                return innerPosition + index;
            }
        }
        return innerPosition;
    }

    @Nullable
    private T getSectionByPosition(int dispatchPosition) {
        for (Map.Entry<T, Integer> entry : mSections.entrySet()) {
            // The Integer is unboxed, so values are compared; non-header positions return null.
            if (entry.getValue() == dispatchPosition) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * 给定dispatchPosition前Section占的Position数量
     */
    private int getSectionSum(int dispatchPosition) {
        int count = 0;
        for (Map.Entry<T, Integer> entry : mSections.entrySet()) {
            // Strictly less, so a header at dispatchPosition itself is not counted.
            if (entry.getValue() < dispatchPosition) {
                count++;
            }
        }
        return count;
    }
}
