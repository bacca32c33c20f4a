/*
 * Binds a store row: it shows the store name and sets the arrow angle from the bean's expand flag.
 * On a tap it asks the ItemClickListener to show or hide the store's staff rows, then flips the
 * flag and animates the arrow. The flag lives on the bean rather than the holder, so it is what
 * survives recycling, and each bind restores the arrow from it.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.staffmanager;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaro.minshbusinessvisitor.R;

public class ParentViewHolder extends BaseViewHolder {
    private RelativeLayout rl_container;
    private ImageView img_arrow;
    private TextView tv_store_name;
    private Context mContext;
    private View view;

    public ParentViewHolder(View itemView,Context context) {
        super(itemView);
        view = itemView;
        mContext = context;
    }

    /**
     * If the listener is null, tapping the row does nothing: the flag and the arrow never change.
     */
    public void bindView(final StaffAndStoreBean bean, int position, ItemClickListener listener) {
        rl_container = itemView.findViewById(R.id.rl_container);
        tv_store_name = itemView.findViewById(R.id.tv_store_name);
        img_arrow = itemView.findViewById(R.id.img_arrow);
        tv_store_name.setText(bean.getStoreName());
        if(bean.isExpand()){
            img_arrow.setRotation(90);
        }else {
            img_arrow.setRotation(0);
        }
        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs before the flag is flipped, so it still sees the old
                    // state. An angle of 90 degrees means expanded and 0 means collapsed.
                    if (bean.isExpand()) {
                        listener.onHideChildren(bean);
                        bean.setExpand(false);
                        rotationExpandIcon(90,0);
                    } else {
                        listener.onExpandChildren(bean);
                        bean.setExpand(true);
                        rotationExpandIcon(0,90);
                    }
                }
            }
        });
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void rotationExpandIcon(float from, float to) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    img_arrow.setRotation((Float) animation.getAnimatedValue());
                }
            });
            valueAnimator.start();
        }
    }
}
