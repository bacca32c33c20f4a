/*
 * A bottom tab bar built on RecyclerView. It lays tabs out in a grid with mRowCount columns, each
 * cell as wide as the screen divided by that count. fillDataAndShowNavigation copies tabs into the
 * adapter's backing list, and the converter draws each tab's icon, badge and title from its bean.
 * A click marks only the clicked bean as chosen, redraws, and passes the index to the registered
 * listener, which NavigationManager uses to switch fragments.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.util.Windows;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.minshbusinessvisitor.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends RecyclerView {
    private Context mContext;
    private SimpleRvAdapter<BottomNavigationBean> mAdapter;
    /**
     * This list instance is given to the adapter, so it is changed in place and never reassigned.
     */
    private List<BottomNavigationBean> mDataSource = new ArrayList<>();
    private int mRowCount;

    public NavigationView(Context context) {
        super(context);
        mContext = context;
        // Four columns when no attributes are given.
        mRowCount = 4;
        init(context);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        // Reads the row count attribute and falls back to 4 columns.
        mRowCount = a.getInteger(R.styleable.NavigationView_nav_m_row_count, 4);
        a.recycle();
        init(context);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        mRowCount = a.getInteger(R.styleable.NavigationView_nav_m_row_count, 4);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        // Uses integer division: a 1080 px screen with 4 columns gives 270 px per tab. mRowCount
        // must not be zero.
        int itemWidth = Windows.getScreenWidth(context)/mRowCount;
        mAdapter = new SimpleRvAdapter.Builder<BottomNavigationBean>(context)
                .dataSource(mDataSource)
                .overrideWidth(itemWidth)
                .itemLayout(R.layout.bottom_navigation_item_view)
                .whenConvert(new SimpleRvAdapter.Converter<BottomNavigationBean>() {
                    @Override
                    public void convert(Adapter<com.soldaro.frecyclerview.recyclerview.base.ViewHolder> adapter,
                                        com.soldaro.frecyclerview.recyclerview.base.ViewHolder holder,
                                        BottomNavigationBean bean, int position) {
                        ImageView imgIcon = holder.getView(R.id.img_navigation_icon);
                        TextView msgCount = holder.getView(R.id.tv_tip_red);
                        TextView title = holder.getView(R.id.tv_navigation_title);
                        // The chosen flag picks which of the bean's two resource ids is drawn.
                        imgIcon.setImageDrawable(getResources()
                                .getDrawable(bean.isChoice() ? bean.getSelectImage() : bean.getNormalImage()));
                        msgCount.setVisibility(bean.isShowMsg() ? VISIBLE : GONE);
                        title.setText(bean.getTitle());
                    }
                })
                .setOnItemClickListener(new SimpleRvAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Adapter<com.soldaro.frecyclerview.recyclerview.base.ViewHolder> adapter,
                                            View view, int position) {
                        setEnabled(false);
                        // Without a listener, a click changes nothing, not even the highlighted
                        // tab.
                        if (null != mNavigationClickListener) {
                            for (BottomNavigationBean bean : mDataSource) {
                                bean.setChoice(false);
                            }
                            // Exactly one bean ends up chosen. position must be a valid index into
                            // mDataSource.
                            mDataSource.get(position).setChoice(true);
                            mAdapter.notifyDataSetChanged();
                            // Called after the redraw with the same index as the chosen bean.
                            mNavigationClickListener.onNavigationClick(position);
                        }
                        setEnabled(true);
                    }
                })
                .build();
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        LayoutManager layout = new GridLayoutManager(context, mRowCount);
        setLayoutManager(layout);
        setAdapter(mAdapter);
    }


    public void fillDataAndShowNavigation(List<BottomNavigationBean> list) {
        // Clearing and refilling keeps the adapter's list reference. The choice flags come from
        // the new beans, so the caller marks the first chosen tab.
        mDataSource.clear();
        mDataSource.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    private NavigationClickListener mNavigationClickListener;

    public void setNavigationOnClickListener(NavigationClickListener clickListener) {
        mNavigationClickListener = clickListener;
    }

    /**
     * Package-private, so only classes in this package, such as NavigationManager, can implement
     * it.
     */
    interface NavigationClickListener {
        void onNavigationClick(int position);
    }
}
