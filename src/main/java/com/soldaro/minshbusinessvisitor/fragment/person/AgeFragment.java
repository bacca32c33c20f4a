/*
 * Supplies R.layout.fragment_age to BaseFragment as its layout resource; onInitView is empty, so
 * no views are bound or set up here.
 */
package com.soldaro.minshbusinessvisitor.fragment.person;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.base.BaseFragment;

import com.soldaro.minshbusinessvisitor.R;

public class AgeFragment extends BaseFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_age;
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {

    }
}
