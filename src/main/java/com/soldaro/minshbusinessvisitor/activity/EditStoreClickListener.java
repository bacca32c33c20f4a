/*
 * A single shared click listener that passes the clicked view to
 * EditStoreActivity._lambda$initView$2.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.view.View;

public final class EditStoreClickListener implements View.OnClickListener {
    public static final EditStoreClickListener INSTANCE = new EditStoreClickListener();

    private EditStoreClickListener() {
    }

    @Override
    public final void onClick(View view) {
        EditStoreActivity._lambda$initView$2(view);
    }
}
