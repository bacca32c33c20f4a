/*
 * A single shared SimpleRvAdapter.Converter that binds a row by casting the item to Person and
 * passing it, with the adapter, holder and position, to
 * SearchCustomerActivity._lambda$initSearchList$3. Any other item type throws ClassCastException.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.support.v7.widget.RecyclerView;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.bean.Person;

public final class SearchCustomerConverter implements SimpleRvAdapter.Converter {
    public static final SearchCustomerConverter INSTANCE = new SearchCustomerConverter();

    private SearchCustomerConverter() {
    }

    @Override
    public final void convert(RecyclerView.Adapter adapter, ViewHolder viewHolder, Object obj, int i) {
        SearchCustomerActivity._lambda$initSearchList$3(adapter, viewHolder, (Person) obj, i);
    }
}
