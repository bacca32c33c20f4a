package com.soldaro.minshbusinessvisitor.fragment;

import android.support.v7.widget.RecyclerView;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.bean.ChartDescription;

public final class AgeConverter implements SimpleRvAdapter.Converter {
    public static final AgeConverter INSTANCE = new AgeConverter();

    private AgeConverter() {
        super();
    }

    @Override
    @SuppressWarnings("ALL")
    public final void convert(RecyclerView.Adapter adapter, ViewHolder vh, Object sample, int position) {
        ChartFragment2._lambda$initAge$4(adapter, vh, (ChartDescription) sample, position);
    }
}
