/*
 * Shows a flat list of store rows that expand in place to reveal their devices, with each bean's
 * type picking the layout: 0 for a store row, 1 for a device row. When a store row is tapped, its
 * ParentViewHolder calls the shared itemClickListener. That listener builds device beans from the
 * store's child list, splices them into dataBeanList just after the store or removes them,
 * notifies the RecyclerView, and may ask the OnScrollListener to scroll. dataBeanList is the
 * caller's list, changed in place.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldaro.minshbusinessvisitor.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<StoreDeviceBean> dataBeanList;
    private Context mContext;
    private LayoutInflater mInflater;

    public ExpandRecyclerAdapter(Context context, List<StoreDeviceBean> dataBeans) {
        this.dataBeanList = dataBeans;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0: parent row, 1: child row
        switch (viewType) {
            case 0: {
                View view = mInflater.inflate(R.layout.item_expand_view, parent, false);
                return new ParentViewHolder(view, mContext);
            }
            case 1: {
                View view = mInflater.inflate(R.layout.item_child_device_view, parent, false);
                return new ChildViewHolder(view, mContext);
            }
        }
        // Any other view type falls back to the store row layout.
        View view = mInflater.inflate(R.layout.item_expand_view, parent, false);
        return new ParentViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((ParentViewHolder) holder).bindView(dataBeanList.get(position), position, itemClickListener);
                break;
            case 1:
                ((ChildViewHolder) holder).bindView(dataBeanList.get(position), position);
                break;
        }
    }

    /**
     * One listener instance is shared by every store row; it finds the store by id, so positions
     * stay correct after earlier rows grew or shrank.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onExpandChildren(StoreDeviceBean bean) {
            int parentPosition = getCurrentPosition(bean.getID());
            List<StoreDeviceBean> children = getChildDataBean(bean);
            if (children == null)
                return;
            add(children, parentPosition + 1);
            // Checked after the insert, so it holds when the store was the last row: store at 5 of
            // 6 rows gains two devices, size becomes 8, 5 == 8 - 1 - 2, scroll to 6.
            if (parentPosition == dataBeanList.size() - 1 - children.size()) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.scrollTo(parentPosition + 1);
                }
            }
        }

        @Override
        public void onHideChildren(StoreDeviceBean bean) {
            int parentPosition = getCurrentPosition(bean.getID());
            List<StoreDeviceBean> children = getChildDataBean(bean);
            if (children == null)
                return;
            // Children are rebuilt as new beans, so removeAll depends on StoreDeviceBean equality
            // to find the inserted rows.
            remove(children, parentPosition + 1);
            if (mOnScrollListener != null) {
                mOnScrollListener.scrollTo(parentPosition);
            }
        }
    };

    /**
     * Copies each child Device into a new type-1 bean carrying its status, name, address and
     * description; a store with no child list yields an empty list.
     */
    private List<StoreDeviceBean> getChildDataBean(StoreDeviceBean parentBean) {
        List<StoreDeviceBean> children = new ArrayList<>();
        if (parentBean.getChildBeanList() == null) {
            return children;
        }
        for (StoreDeviceBean.Device device : parentBean.getChildBeanList()) {
            StoreDeviceBean storeDeviceBean = new StoreDeviceBean();
            storeDeviceBean.setDeviceProperties(device.getDeviceLocal(), device.getDeviceStatus(), device.getDeviceType(), device.getDeviceDesc(), device.getId());
            storeDeviceBean.setType(1);
            storeDeviceBean.setName(device.getName());
            storeDeviceBean.setDeviceUrl(device.getDeviceUrl());
            children.add(storeDeviceBean);
        }
        return children;
    }

    /**
     * location must be within 0..size; later rows shift down by children.size().
     */
    public void add(List<StoreDeviceBean> children, int location) {
        dataBeanList.addAll(location, children);
        notifyItemRangeInserted(location, children.size());
    }

    protected void remove(List<StoreDeviceBean> children, int location) {
        dataBeanList.removeAll(children);
        notifyItemRangeRemoved(location, children.size());

    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataBeanList.get(position).getType();
    }

    /**
     * Case-insensitive id match that returns the first hit, or -1 when no row has the key.
     */
    private int getCurrentPosition(String key) {
        for (int i = 0; i < dataBeanList.size(); i++) {
            if (key.equalsIgnoreCase(dataBeanList.get(i).getID())) {
                return i;
            }
        }
        return -1;
    }

    private OnScrollListener mOnScrollListener;

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public interface OnScrollListener {
        void scrollTo(int index);
    }
}
