/*
 * Tests SectionWrapper, which puts a header row before the first item of each section key and
 * keeps the headers in step with the inner adapter's changes. Here the key is an item's first
 * letter, read from the same list the inner adapter shows, and StandIn.host and StandIn.rows lay
 * out a real list so that its row texts can be read back.
 */
package com.soldaro.frecyclerview.recyclerview.wrapper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;

import com.soldaro.minshbusinessvisitor.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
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
        SectionWrapper<String> wrapper = sections(inner, data);

        // Keys A, A, B, A, C give a header only the first time each key appears: header A, A1, A2,
        // header B, B1, A3, header C, C1, so 8 rows with headers at 0, 3 and 6.
        assertEquals(8, wrapper.getItemCount());
        int header = wrapper.getItemViewType(0);
        for (int p = 0; p < 8; p++) {
            assertEquals("position " + p, p == 0 || p == 3 || p == 6, wrapper.getItemViewType(p) == header);
        }
        // Wrapper row 4 is B1, which is index 2 of the inner data.
        assertEquals(2, wrapper.mapToInnerPosition(4));
        ViewHolder holder = (ViewHolder) wrapper.createViewHolder(new FrameLayout(context), header);
        wrapper.bindViewHolder(holder, 3);
        assertEquals("B", ((TextView) holder.getView(android.R.id.text1)).getText().toString());
    }

    /** Headers by the first letter of each item, over a list of item texts. */
    private static SectionWrapper<String> sections(SimpleRvAdapter<String> inner, List<String> data) {
        // getSection reads the live list, so keys follow changes made to data before the inner
        // adapter is notified.
        return new SectionWrapper<String>(inner) {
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
    }

    private static SimpleRvAdapter<String> items(List<String> data) {
        return new SimpleRvAdapter.Builder<>(RuntimeEnvironment.getApplication()).itemLayout(android.R.layout.simple_list_item_1)
                .dataSource(data).whenConvert((adapter, holder, item, position) -> holder.setText(android.R.id.text1, item)).build();
    }

    @Test
    public void headersComeAndGoWithTheItemsOfTheirSection() {
        List<String> data = new ArrayList<>(Arrays.asList("A1", "A2", "B1", "B2"));
        SimpleRvAdapter<String> inner = items(data);
        RecyclerView list = StandIn.host(sections(inner, data));
        assertEquals(Arrays.asList("A", "A1", "A2", "B", "B1", "B2"), StandIn.rows(list));
        // Each change to data is followed by the matching notify on the inner adapter, which the
        // wrapper must pass on with its header rows added or removed.
        data.add("C1");
        inner.notifyItemInserted(4);
        assertEquals(Arrays.asList("A", "A1", "A2", "B", "B1", "B2", "C", "C1"), StandIn.rows(list));
        // Adding C2 and taking it out again must leave one C header and the rows as they were.
        data.add("C2");
        inner.notifyItemInserted(5);
        data.remove(5);
        inner.notifyItemRemoved(5);
        assertEquals(Arrays.asList("A", "A1", "A2", "B", "B1", "B2", "C", "C1"), StandIn.rows(list));
        // Removing B1 and B2 empties section B, so its header must go with them.
        data.subList(2, 4).clear();
        inner.notifyItemRangeRemoved(2, 2);
        assertEquals(Arrays.asList("A", "A1", "A2", "C", "C1"), StandIn.rows(list));
    }

    @Test
    public void aWrapperSetOnTheListOfARecreatedViewFollowsTheInnerData() {
        List<String> data = new ArrayList<>(Arrays.asList("A1", "B1"));
        SimpleRvAdapter<String> inner = items(data);
        SectionWrapper<String> wrapper = sections(inner, data);
        // The first list lets go of the wrapper, and the second list must still get the inner
        // adapter's changes through it.
        StandIn.host(wrapper).setAdapter(null);
        RecyclerView list = StandIn.host(wrapper);
        data.add("B2");
        inner.notifyItemInserted(2);
        assertEquals(Arrays.asList("A", "A1", "B", "B1", "B2"), StandIn.rows(list));
        data.add("C1");
        inner.notifyItemInserted(3);
        assertEquals(Arrays.asList("A", "A1", "B", "B1", "B2", "C", "C1"), StandIn.rows(list));
    }
}
