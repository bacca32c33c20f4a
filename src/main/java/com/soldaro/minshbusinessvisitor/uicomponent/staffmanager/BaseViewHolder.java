/*
 * Common holder type that lets the adapter return store rows and staff rows from one method.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.staffmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
