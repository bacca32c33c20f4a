/*
 * Lets an adapter control grid span sizes. It forwards the attach to an inner adapter when there
 * is one, then replaces a GridLayoutManager's span lookup with one that asks the callback, passing
 * along the previous lookup so the callback can fall back to it. Other layout managers are left
 * untouched.
 */
package com.soldaro.frecyclerview.recyclerview.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 包装类Adapter的公共处理：在GridLayoutManager下由回调决定每个位置占几列
 */
public class WrapperUtils {
    public interface SpanSizeCallback {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

    /**
     * @param innerAdapter 被包装的Adapter，可为null
     */
    public static void onAttachedToRecyclerView(RecyclerView.Adapter innerAdapter, RecyclerView recyclerView, final SpanSizeCallback callback) {
        // innerAdapter may be null, as when the calling adapter wraps nothing.
        if (innerAdapter != null) {
            innerAdapter.onAttachedToRecyclerView(recyclerView);
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Captured before it is replaced, so the callback can delegate to the lookup that was
            // in effect at attach time.
            final GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.getSpanSize(gridLayoutManager, oldLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }
}
