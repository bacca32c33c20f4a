/*
 * Drives a RecyclerView that shows store rows (type 0), which expand into staff rows (type 1),
 * inside one flat list. Tapping a store row reaches the private ItemClickListener. It finds that
 * row by ID, builds type-1 copies of the store's staff and splices them in just below the row, or
 * takes them out again on collapse. dataBeanList is the list the caller passed in and is changed
 * in place, so every change is followed by a range notification to keep the RecyclerView in step.
 * An optional OnScrollListener is told where to scroll after an expand or a collapse.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.staffmanager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldaro.minshbusinessvisitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter
 * list
 * 扩展收缩
 */

public class ExpandRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<StaffAndStoreBean> dataBeanList;
    private OnScrollListener mOnScrollListener;
    private Context mContext;
    private LayoutInflater mInflater;
    public ExpandRecyclerAdapter(Context context, List<StaffAndStoreBean> dataBeanList){
        this.dataBeanList = dataBeanList;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the store row layout and type 1 the staff row layout. Any other type
        // falls back to a store row.
        switch (viewType){
            case 0:
                View firstItem = mInflater.inflate(R.layout.item_expand_view, parent, false);
                return new ParentViewHolder(firstItem,mContext);
            case 1:
                View secondItem = mInflater.inflate(R.layout.item_child_staff_view, parent, false);
                return new ChildViewHolder(secondItem,mContext);
        }
        View firstItem = mInflater.inflate(R.layout.item_expand_view, parent, false);
        return new ParentViewHolder(firstItem,mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder having built the holder class that matches the
        // same view type. Only the store holder receives the shared expand and collapse listener.
        switch (getItemViewType(position)){
            case 0:
                ((ParentViewHolder)holder).bindView(dataBeanList.get(position),position,itemClickListener);
                break;
            case 1:
                ((ChildViewHolder)holder).bindView(dataBeanList.get(position),position);
                break;
            default:
                break;
        }
    }
    /**
     * Turns each Staff of a store into a standalone bean of type 1, so it renders as a staff row.
     * A store with no child list yields an empty list.
     */
    private List<StaffAndStoreBean> getChildDataBean(StaffAndStoreBean bean){
        List<StaffAndStoreBean> data = new ArrayList<>();
        if (bean.getChildBeanList() != null){
            for (StaffAndStoreBean.Staff staff:bean.getChildBeanList()){
                StaffAndStoreBean expandBean = new StaffAndStoreBean();
                expandBean.setStaffProperties(staff.getName(),staff.getArrivedStatus(),staff.getArrivedTime(),staff.getId());
                expandBean.setType(1);
                data.add(expandBean);
            }
        }
        return data;
    }
    /**
     * Example: for a store at index 2 with three staff, the rows are inserted at 3, 4 and 5, and
     * the notification covers exactly that range.
     */
    public void add(List<StaffAndStoreBean> data, int position) {
        dataBeanList.addAll(position, data);
        notifyItemRangeInserted(position, data.size());
    }
    protected void remove(List<StaffAndStoreBean> data, int position) {
        dataBeanList.removeAll(data);
        notifyItemRangeRemoved(position, data.size());
    }
    /**
     * Compares IDs ignoring case and returns the first match, or -1 when no row matches.
     */
    protected int getCurrentPosition(String id) {
        int position = -1;
        for (int i = 0; i < dataBeanList.size(); i++) {
            if (id.equalsIgnoreCase(dataBeanList.get(i).getID())) {
                position = i;
                break;
            }
        }
        return position;
    }
    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }
    @Override
    public int getItemViewType(int position){
        return dataBeanList.get(position).getType();
    }
    public interface OnScrollListener{
        void scrollTo(int position);
    }
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onExpandChildren(StaffAndStoreBean bean) {
            int position = getCurrentPosition(bean.getID());
            List<StaffAndStoreBean> data = getChildDataBean(bean);
            if (data == null) {
                return;
            }
            add(data, position + 1);
            // Scrolling is requested only when the store was the last row before its staff rows
            // were added, and only if a scroll listener has been set.
            if (position == dataBeanList.size()-1-data.size()){//增加的item在末尾
                if (mOnScrollListener != null) {
                    mOnScrollListener.scrollTo(position + 1);
                }
            }
        }
        @Override
        public void onHideChildren(StaffAndStoreBean bean) {
            int position = getCurrentPosition(bean.getID());
            List<StaffAndStoreBean> data = getChildDataBean(bean);
            if (data == null) {
                return;
            }
            // Deletes the rows equal to freshly built child beans, then reports the removed range
            // as starting just below the store row.
            remove(data, position + 1);
            if (mOnScrollListener != null) {
                mOnScrollListener.scrollTo(position);
            }

        }
    };
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

}
