/*
 * A single shared SimpleRvAdapter.Converter that binds a row by casting the item to Capture and
 * passing it, with the adapter, holder and position, to
 * CustomerDetailActivity._lambda$initLatest$6. An item of any other type throws
 * ClassCastException.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.support.v7.widget.RecyclerView;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;

public final class CustomerDetailLatestConverter implements SimpleRvAdapter.Converter {
    public static final CustomerDetailLatestConverter INSTANCE = new CustomerDetailLatestConverter();

    private CustomerDetailLatestConverter() {
    }

    @Override
    public final void convert(RecyclerView.Adapter adapter, ViewHolder viewHolder, Object obj, int i) {
        CustomerDetailActivity._lambda$initLatest$6(adapter, viewHolder, (Capture) obj, i);
    }
}
