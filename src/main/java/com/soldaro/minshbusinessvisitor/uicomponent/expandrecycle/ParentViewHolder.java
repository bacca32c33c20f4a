/*
 * Binds a store row. It shows the store name and sets the arrow to 90 degrees when expanded or 0
 * when collapsed. On tap it tells the listener to show or hide the devices, toggles the bean's
 * expand flag, and animates the arrow between the two angles.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle;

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

    private View view;
    private Context mContext;
    private RelativeLayout rl_container;
    private ImageView img_arrow;
    private TextView tv_store_name;

    public ParentViewHolder(View itemView, Context context) {
        super(itemView);
        view = itemView;
        mContext = context;
    }

    public void bindView(StoreDeviceBean bean, int position, ItemClickListener listener) {
        rl_container = itemView.findViewById(R.id.rl_container);
        tv_store_name = itemView.findViewById(R.id.tv_store_name);
        img_arrow = itemView.findViewById(R.id.img_arrow);
        tv_store_name.setText(bean.getStoreName());
        // Setting the angle on every bind keeps a recycled row's arrow in step with its bean.
        if (bean.isExpand()) {
            img_arrow.setRotation(90);
        } else {
            img_arrow.setRotation(0);
        }
        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check guards the whole if/else, so with no listener a tap changes
                // neither the flag nor the arrow. The listener is called before the flag flips.
                if (listener != null)
                    if (bean.isExpand()) {
                        listener.onHideChildren(bean);
                        bean.setExpand(false);
                        rotationExpandIcon(90, 0);
                    } else {
                        listener.onExpandChildren(bean);
                        bean.setExpand(true);
                        rotationExpandIcon(0, 90);
                    }
            }
        });
    }

    /**
     * Animates from one angle to the other over 500 ms, slowing toward the end; below API 11 the
     * arrow is left as it was.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void rotationExpandIcon(float from, float to) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    img_arrow.setRotation((float) animation.getAnimatedValue());
                }
            });
            valueAnimator.start();
        }
    }
}
