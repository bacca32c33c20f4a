package com.soldaro.frecyclerview.recyclerview.wrapper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SectionWrapperTest {

    @Test
    public void insertsHeaderBeforeFirstItemOfEachSection() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> data = Arrays.asList("A1", "A2", "B1", "A3", "C1");
        SimpleRvAdapter<String> inner = new SimpleRvAdapter.Builder<>(context)
                .itemLayout(android.R.layout.simple_list_item_1).dataSource(data).build();
        SectionWrapper<String> wrapper = new SectionWrapper<String>(inner) {
            @Override
            public void convert(ViewHolder holder, String value, int position) {
                holder.setText(android.R.id.text1, value);
            }

            @Override
            public int getSectionLayoutResId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public String getSection(int position) {
                return data.get(position).substring(0, 1);
            }
        };

        assertEquals(8, wrapper.getItemCount());
        int header = wrapper.getItemViewType(0);
        for (int p = 0; p < 8; p++) {
            assertEquals("position " + p, p == 0 || p == 3 || p == 6, wrapper.getItemViewType(p) == header);
        }
        assertEquals(2, wrapper.mapToInnerPosition(4));
        ViewHolder holder = (ViewHolder) wrapper.createViewHolder(new FrameLayout(context), header);
        wrapper.bindViewHolder(holder, 3);
        assertEquals("B", ((TextView) holder.getView(android.R.id.text1)).getText().toString());
    }
}
