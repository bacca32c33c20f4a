/*
 * Builds a SimpleRvAdapter through its Builder and checks that binding runs the converter, that
 * the height override applies, that clicks report the position and that the count follows the
 * caller's list.
 */
package com.soldaro.frecyclerview.recyclerview.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleRvAdapterTest {

    @Test
    public void bindsThroughConverterAndClicksWithPosition() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> data = new ArrayList<>(Arrays.asList("a", "b"));
        // A one-slot array lets the click lambda record the position.
        int[] clicked = {-1};
        SimpleRvAdapter<String> adapter = new SimpleRvAdapter.Builder<>(context)
                .itemLayout(android.R.layout.simple_list_item_1)
                .dataSource(data)
                .overrideHeight(40)
                .whenConvert((a, holder, item, position) -> holder.setText(android.R.id.text1, item + position))
                .setOnItemClickListener((a, view, position) -> clicked[0] = position)
                .build();

        ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        // Binding position 1 gives item b, so the converter writes b followed by 1, that is b1.
        adapter.bindViewHolder(holder, 1);
        assertEquals("b1", ((TextView) holder.getView(android.R.id.text1)).getText().toString());
        // The value given to overrideHeight becomes the item view's layout height as is, here 40.
        assertEquals(40, holder.itemView.getLayoutParams().height);
        holder.itemView.performClick();
        assertEquals(1, clicked[0]);
        // the caller's list is kept, not copied
        data.add("c");
        assertEquals(3, adapter.getItemCount());
    }
}
