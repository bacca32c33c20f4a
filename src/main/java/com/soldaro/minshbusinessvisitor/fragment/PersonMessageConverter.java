package com.soldaro.minshbusinessvisitor.fragment;

import android.support.v7.widget.RecyclerView;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;

public final class PersonMessageConverter implements SimpleRvAdapter.Converter {
    public static final PersonMessageConverter INSTANCE = new PersonMessageConverter();

    private PersonMessageConverter() {
        super();
    }

    @Override
    @SuppressWarnings("ALL")
    public final void convert(RecyclerView.Adapter adapter, ViewHolder vh, Object sample, int position) {
        MessageWarnFragment2._lambda$initPersonMessage$2(adapter, vh, (Capture) sample, position);
    }
}
