/*
 * Base for a RecyclerView adapter whose items are Section<B> values, built on SimpleRvAdapter2 and
 * handing the context, data, delegate manager, click listeners and span helper straight to it.
 * When the list is attached, a span-size callback is installed so that on a grid, items of view
 * type -1001 take the whole row while other positions keep the span from the lookup the layout
 * already had. Subclasses supply separate layout ids for header and body rows and bind each kind
 * in its own method.
 */
package com.soldaro.frecyclerview.sectionview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter2;
import com.soldaro.frecyclerview.recyclerview.base.ItemViewDelegateManager;
import com.soldaro.frecyclerview.recyclerview.base.OnItemClickListener;
import com.soldaro.frecyclerview.recyclerview.base.OnItemLongClickListener;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.frecyclerview.recyclerview.util.WrapperUtils;
import com.soldaro.frecyclerview.sectionview.wrapper.Section;
import com.soldaro.frecyclerview.sectionview.wrapper.Sectionable;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionAdapter<B> extends SimpleRvAdapter2<Section<B>> {

    public SectionAdapter(Context context, List<Section<B>> datas, ItemViewDelegateManager<Section<B>> itemViewDelegateManager, OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener, GridFullSpanor gridFullSpanor) {
        super(context, datas, itemViewDelegateManager, onItemClickListener, onItemLongClickListener, gridFullSpanor);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.onAttachedToRecyclerView(null, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                // The view type is asked from this adapter for every position the grid lays out,
                // so the span follows whatever type getItemViewType reports at that moment.
                int viewType = SectionAdapter.this.getItemViewType(position);
                // A -1001 item fills the row: with a span count of 3 this returns 3. Any other
                // item defers to the previous lookup so an existing span rule keeps working, and
                // takes one column when there was none.
                if (viewType == -1001) {
                    return layoutManager.getSpanCount();
                }
                if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    public static <B extends Sectionable> List<Section<B>> convertDatasToSections(List<B> datas) {
        List<Section<B>> sectionDatas = new ArrayList<>();
        for (B data : datas) {

        }

        return null;
    }

    public abstract
    @LayoutRes
    int getHeaderLayoutResId();

    public abstract
    @LayoutRes
    int getBodyLayoutResId();


    public abstract void convertHeader(ViewHolder holder, Section<B> data, int position);

    public abstract void convertBody(ViewHolder holder, Section<B> data, int position);

}
