/*
 * Abstract RecyclerView adapter that shows a list of Nodeable items as a collapsible tree, every
 * row using the single layout passed in. TreeHelper turns the caller's list into sorted nodes
 * (mAllNodes), and the nodes currently shown are filtered from them into mVisibleNodes, which
 * alone drives item count, binding and clicks. Toggling a branch flips its expand flag and
 * re-filters. After the caller edits its own list, one of the notice methods has to run so the
 * nodes are rebuilt before RecyclerView is told what changed.
 */
package com.soldaro.frecyclerview.treeview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.frecyclerview.treeview.util.TreeHelper;
import com.soldaro.frecyclerview.treeview.wrapper.Node;
import com.soldaro.frecyclerview.treeview.wrapper.Nodeable;

import java.util.List;

public abstract class TreeRvAdapter<E extends Nodeable> extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * The caller's list, held by reference, so edits the caller makes to it are picked up the next
     * time nodes are rebuilt.
     */
    private List<E> mDatas;
    /**
     * Every node built from mDatas, collapsed ones included; mVisibleNodes is reassigned only from
     * filterVisibleNodes on this list.
     */
    private List<Node> mAllNodes;
    private @LayoutRes
    int mLayoutResId;
    private List<Node> mVisibleNodes; //显示的节点集

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * expandLevel goes only to TreeHelper.getSortedNodes; the visible list is filtered straight
     * away so getItemCount is right before the first layout.
     */
    public TreeRvAdapter(Context context, List<E> datas, @LayoutRes int layoutResId, int expandLevel) {
        mContext = context;
        mDatas = datas;
        //给所有数据排序加关系
        mAllNodes = TreeHelper.getSortedNodes(mDatas, expandLevel);
        //给所有数据过滤，取出可视节点集
        mVisibleNodes = TreeHelper.filterVisibleNodes(mAllNodes);
        this.mLayoutResId = layoutResId;
    }

    /**
     * 展开或收缩某节点
     *
     * @param position 节点的关系索引
     */
    public void toggleExpand(int position) {
        //取被点击的节点
        Node node = mVisibleNodes.get(position);
        // A leaf returns without any refresh. For a branch the whole visible list is re-filtered
        // and fully redrawn, since one toggle can add or remove many rows below it. position must
        // lie within the visible list.
        if (node != null) {
            if (node.isLeaf()) {
                return;
            }
            //移除或添加其下所有子节点
            node.setExpand(!node.isExpand());
            mVisibleNodes = TreeHelper.filterVisibleNodes(mAllNodes);
            notifyDataSetChanged();
            return;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the same layout whatever the viewType, and the adapter itself listens
        // for clicks so onClick can map the view back to a node.
        ViewHolder holder = ViewHolder.create(mContext, mLayoutResId, parent);
        //设置条目监听器
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //在此处配置自己的actor
        Node node = mVisibleNodes.get(position);
        convert(holder, node, position);
        //保存条目序号
        holder.itemView.setTag(position);
    }

    /**
     * 用户需要在此写他的actor，设置好节点绑定布局、数据、事件钩子
     *
     * @param holder 节点控制器
     * @param node   要被绑定的节点
     */
    protected abstract void convert(ViewHolder holder, Node node, int position);

    @Override
    public int getItemCount() {
        return mVisibleNodes == null ? 0 : mVisibleNodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so all rows share one pool of holders.
        return super.getItemViewType(position);
    }




    /**
     * 条目监听器的回调
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            // The tag holds the position from the last bind; the size check drops a click whose
            // stale tag is past the end after the list shrank.
            int position = (int) view.getTag();  //用条目的位置索引作为结果集
            if (position < mVisibleNodes.size()) {
                onItemClickListener.onItemClick(view, position, mVisibleNodes.get(position));
            }
        }
    }

    /**
     * 外部数据集发生改变时，通知数据刷新。 用户在更新外部数据集后，调用该方法
     *
     * @param expandLevel 分拣排序的层级
     */
    public void noticeDataSetChanged(int expandLevel) {
        //先分拣排序
        mAllNodes = TreeHelper.getSortedNodes(mDatas, expandLevel);
        //再过滤
        mVisibleNodes = TreeHelper.filterVisibleNodes(mAllNodes);
        // Unlike the notice-item methods, this rebuilds from expandLevel rather than from the
        // previous mAllNodes.
        notifyDataSetChanged();
    }

    /**
     * item插入后，通知列表具体的刷新，后面其他视图也跟着刷新
     *
     * @param position 插入的位置
     */
    public void noticeItemInserted(int position) {
        rebuildNodes();
        notifyItemInserted(position);//局部刷新
        // Rows after the insert point shift down, so their stored position tags are stale and they
        // are marked changed to rebind. Example: with 10 visible rows after inserting at 4, the
        // range is 4 to 9 (6 rows). Inserting at the end, where position equals the size, has
        // nothing after it.
        if (position != mVisibleNodes.size()) {
            notifyItemRangeChanged(position, mVisibleNodes.size() - position);//后面的都刷新
        }
    }

    /**
     * Same as noticeItemInserted for a block; the changed range starts at positionStart, so it
     * also covers the inserted rows.
     */
    public void noticeItemRangeInserted(int positionStart, int itemCount) {
        rebuildNodes();
        notifyItemRangeInserted(positionStart, itemCount);//局部刷新
        if (positionStart != mVisibleNodes.size()) {
            notifyItemRangeChanged(positionStart, mVisibleNodes.size() - positionStart);//后面的都刷新
        }
    }

    public void noticeItemRemoved(int position) {
        rebuildNodes();
        notifyItemRemoved(position);//局部刷新
        // The size has already shrunk here, so removing the last row makes position equal the size
        // and skips the range; otherwise every row from position on rebinds to get its new tag.
        if (position != mVisibleNodes.size()) {
            notifyItemRangeChanged(position, mVisibleNodes.size() - position);//后面的都刷新
        }
    }

    /**
     * 外部数据集增删条目后重建节点集与可视节点集，已有节点保留其展开状态
     */
    private void rebuildNodes() {
        // Builds from the old node list instead of an expand level; the visible list is filtered
        // afterwards because it is derived from mAllNodes.
        mAllNodes = TreeHelper.getSortedNodes(mDatas, mAllNodes);
        mVisibleNodes = TreeHelper.filterVisibleNodes(mAllNodes);
    }

    /**
     * 条目监听器接口
     */
    public interface OnItemClickListener {

        /**
         * 条目监听器的抽象方法
         *
         * @param view View
         * @param position 条目位置
         * @param node Node
         */
        void onItemClick(View view, int position, Node node);
    }

}
