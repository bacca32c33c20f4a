/*
 * Tests the tree adapters over a flat list of Nodeable items linked by parent id. At first only
 * the root row shows, toggleExpand opens or shuts a row's children by visible position, and the
 * notice methods report data changes so that the rows under an expanded root update. TreeRvAdapter
 * binds through convert and TreeRvAdapter2 through an added ItemViewDelegate, while StandIn.host
 * and StandIn.rows read back the rows laid out.
 */
package com.soldaro.frecyclerview.treeview.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.soldaro.frecyclerview.recyclerview.base.ItemViewDelegate;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.frecyclerview.treeview.wrapper.Node;
import com.soldaro.frecyclerview.treeview.wrapper.Nodeable;

import com.soldaro.minshbusinessvisitor.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TreeRvAdapterTest {

    /**
     * Every item has node type 0; only the id and parent id carry the tree's shape.
     */
    private static Nodeable item(int id, int parentId) {
        return new Nodeable() {
            public int getNodeId() { return id; }
            public int getNodeParentId() { return parentId; }
            public int getNodeType() { return 0; }
        };
    }

    @Test
    public void clickTogglesChildrenOfNode() {
        Context context = RuntimeEnvironment.getApplication();
        // root 1 > child 2 > grandchild 4, root 1 > child 3
        TreeRvAdapter<Nodeable> adapter = new TreeRvAdapter<Nodeable>(context,
                Arrays.asList(item(1, 0), item(2, 1), item(3, 1), item(4, 2)), android.R.layout.simple_list_item_1, 0) {
            @Override
            protected void convert(ViewHolder holder, Node node, int position) {
            }
        };
        // The click listener gets the row position and toggles that row.
        adapter.setOnItemClickListener((view, position, node) -> adapter.toggleExpand(position));
        assertEquals(1, adapter.getItemCount());

        ViewHolder root = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(root, 0);
        root.itemView.performClick();
        // Opening root 1 shows its children 2 and 3 but not grandchild 4, for 3 rows.
        assertEquals(3, adapter.getItemCount());
        // Row 1 is node 2, and opening it adds node 4, for 4 rows.
        adapter.toggleExpand(1);
        assertEquals(4, adapter.getItemCount());
        // collapsing the root hides the grandchild too
        root.itemView.performClick();
        assertEquals(1, adapter.getItemCount());
    }

    private static List<Nodeable> tree() {
        // root 1 > child 2 > grandchild 4, root 1 > child 3
        return new ArrayList<>(Arrays.asList(item(1, 0), item(2, 1), item(3, 1), item(4, 2)));
    }

    @Test
    public void itemsAddedToAndTakenFromTheDataShowUnderTheExpandedRoot() {
        List<Nodeable> data = tree();
        TreeRvAdapter<Nodeable> adapter = new TreeRvAdapter<Nodeable>(RuntimeEnvironment.getApplication(), data, android.R.layout.simple_list_item_1, 0) {
            @Override
            protected void convert(ViewHolder holder, Node node, int position) {
                holder.setText(android.R.id.text1, String.valueOf(node.getId()));
            }
        };
        RecyclerView list = StandIn.host(adapter);
        adapter.toggleExpand(0);
        // Node 4 stays hidden because node 2 is still shut.
        assertEquals(Arrays.asList("1", "2", "3"), StandIn.rows(list));
        // Node 5 sits at index 4 of data but is reported at 3, the row it takes after 1, 2 and 3.
        data.add(item(5, 1));
        adapter.noticeItemInserted(3);
        assertEquals(Arrays.asList("1", "2", "3", "5"), StandIn.rows(list));
        // Index 2 of data is node 3, which is also row 2.
        data.remove(2);
        adapter.noticeItemRemoved(2);
        assertEquals(Arrays.asList("1", "2", "5"), StandIn.rows(list));
    }

    @Test
    public void itemsAddedToAndTakenFromTheDataShowUnderTheExpandedRootOfADelegatingTree() {
        List<Nodeable> data = tree();
        TreeRvAdapter2<Nodeable> adapter = new TreeRvAdapter2<Nodeable>(RuntimeEnvironment.getApplication(), data, 0) {
        };
        // One delegate takes every node and shows its id.
        adapter.addItemViewDelegate(new ItemViewDelegate<Node>() {
            public int getLayoutResId() { return android.R.layout.simple_list_item_1; }
            public boolean isForViewType(Node node, int position) { return true; }
            public void convert(ViewHolder holder, Node node, int position) { holder.setText(android.R.id.text1, String.valueOf(node.getId())); }
        });
        RecyclerView list = StandIn.host(adapter);
        adapter.toggleExpand(0);
        assertEquals(Arrays.asList("1", "2", "3"), StandIn.rows(list));
        data.add(item(5, 1));
        // The same insert as in the previous test, reported as a range of one starting at row 3.
        adapter.noticeItemRangeInserted(3, 1);
        assertEquals(Arrays.asList("1", "2", "3", "5"), StandIn.rows(list));
        data.remove(2);
        adapter.noticeItemRemoved(2);
        assertEquals(Arrays.asList("1", "2", "5"), StandIn.rows(list));
    }
}
