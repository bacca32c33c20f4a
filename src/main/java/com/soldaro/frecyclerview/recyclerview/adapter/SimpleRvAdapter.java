/*
 * A single-layout RecyclerView adapter that keeps its Builder and reads every setting from it on
 * each callback. onCreateViewHolder inflates the item layout, applies any pixel size override and
 * attaches click listeners. onBindViewHolder lets the Converter fill the holder and then stores
 * the position as the item view's tag, which those listeners read back. The notice methods pair a
 * structural notification with a change notification for the items after it, so those items are
 * rebound and their stored tags stay correct.
 */
package com.soldaro.frecyclerview.recyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soldaro.frecyclerview.recyclerview.base.OnItemLongClickListener;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 单一布局的Adapter，由{@link Builder}创建。直接使用调用方的数据集合，调用方改动集合后自行通知刷新
 */
public class SimpleRvAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Called from onBindViewHolder for each bind, with the adapter as well as the holder, the item
     * and its position.
     */
    public interface Converter<T> {
        void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder holder, T item, int position);
    }

    /**
     * Adds nothing to the shared listener type, but Builder.setOnItemClickListener accepts only
     * this subtype.
     */
    public interface OnItemClickListener extends com.soldaro.frecyclerview.recyclerview.base.OnItemClickListener {
    }

    /**
     * Kept after build(), so Builder calls made later change how this adapter creates and binds
     * views.
     */
    private final Builder<T> mBuilder;

    private SimpleRvAdapter(Builder<T> builder) {
        mBuilder = builder;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.create(mBuilder.context, mBuilder.layoutResId, parent);
        // Negative values are ignored in the same way as 0, so MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) cannot be set through the overrides.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // 0为不覆盖布局中的宽高
        if (mBuilder.width > 0) {
            lp.width = mBuilder.width;
        }
        if (mBuilder.height > 0) {
            lp.height = mBuilder.height;
        }
        // 条目位置取自onBindViewHolder保存的tag
        if (mBuilder.onItemClickListener != null) {
            // Listeners are set once per created holder, not once per bind. For example, a holder
            // recycled from position 2 to position 7 reports 7 only after it has been rebound.
            holder.itemView.setOnClickListener(v -> mBuilder.onItemClickListener.onItemClick(this, v, (int) v.getTag()));
        }
        if (mBuilder.onItemLongClickListener != null) {
            // The listener's boolean result is returned as the view's long-click result, so true
            // consumes the press.
            holder.itemView.setOnLongClickListener(v -> mBuilder.onItemLongClickListener.onItemLongClick(this, v, (int) v.getTag()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mBuilder.converter != null) {
            // Without a converter, the item view keeps whatever the layout or a previous bind left
            // in it.
            mBuilder.converter.convert(this, holder, mBuilder.dataSource.get(position), position);
        }
        // Set after convert, so a converter that reads the tag still sees the previous position,
        // or null on the holder's first bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no items, which covers a Builder whose dataSource was never set.
        return mBuilder.dataSource == null ? 0 : mBuilder.dataSource.size();
    }

    /**
     * 插入后刷新，其后的条目也刷新以更新位置
     */
    public void noticeItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
        // Call this only after the list has changed, because getItemCount already includes the
        // inserted items. For example, inserting 3 items at 2 into a list that now holds 10 marks
        // positions 2 to 9 as changed.
        if (positionStart != getItemCount()) {
            notifyItemRangeChanged(positionStart, getItemCount() - positionStart);
        }
    }

    /**
     * 移除后刷新，其后的条目也刷新以更新位置
     */
    public void noticeItemRemoved(int position) {
        notifyItemRemoved(position);
        // getItemCount is already the new size here. Removing position 4 from 10 items leaves 9
        // and marks positions 4 to 8 as changed. Removing the last item (position 9, new size 9)
        // skips the change notification.
        if (position != getItemCount()) {
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    /**
     * Holds every adapter setting. Its fields stay mutable and are shared with each adapter it
     * builds, and those adapters read them through mBuilder.
     */
    public static class Builder<T> {
        private final Context context;
        private List<T> dataSource;
        private @LayoutRes int layoutResId;
        private int width;
        private int height;
        private Converter<T> converter;
        private OnItemClickListener onItemClickListener;
        private OnItemLongClickListener onItemLongClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 以数据集合的元素类型重新确定Builder的类型
         */
        @SuppressWarnings("unchecked")
        public <E> Builder<E> dataSource(List<E> dataSource) {
            // Casts this same Builder instead of copying it, so earlier settings are kept and
            // chaining continues with element type E. For example, new
            // Builder<>(ctx).dataSource(names) with a List<String> gives a Builder<String>.
            Builder<E> builder = (Builder<E>) this;
            builder.dataSource = dataSource;
            return builder;
        }

        public Builder<T> itemLayout(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /**
         * @param width 条目宽度（像素）
         */
        public Builder<T> overrideWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * @param height 条目高度（像素）
         */
        public Builder<T> overrideHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder<T> whenConvert(Converter<T> converter) {
            this.converter = converter;
            return this;
        }

        public Builder<T> setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        public Builder<T> setOnItemLongClickListener(OnItemLongClickListener listener) {
            this.onItemLongClickListener = listener;
            return this;
        }

        public SimpleRvAdapter<T> build() {
            // Every build() returns a new adapter that shares this Builder, so adapters built from
            // one Builder all see its later changes.
            return new SimpleRvAdapter<>(this);
        }
    }
}
