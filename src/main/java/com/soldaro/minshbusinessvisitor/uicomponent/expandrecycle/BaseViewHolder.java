/*
 * Common ViewHolder type, so one adapter can return both store rows and device rows.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
