/*
 * A single shared SimpleRvAdapter.Converter that binds a row by casting the item to Capture and
 * passing it, with the adapter, holder and position, to
 * CustomerDetailActivity._lambda$initRecently$2. An item of any other type throws
 * ClassCastException.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.support.v7.widget.RecyclerView;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;

public final class CustomerDetailRecentlyConverter implements SimpleRvAdapter.Converter {
    public static final CustomerDetailRecentlyConverter INSTANCE = new CustomerDetailRecentlyConverter();

    private CustomerDetailRecentlyConverter() {
    }

    @Override
    public final void convert(RecyclerView.Adapter adapter, ViewHolder viewHolder, Object obj, int i) {
        CustomerDetailActivity._lambda$initRecently$2(adapter, viewHolder, (Capture) obj, i);
    }
}
