/*
 * Adds nothing to SwitchCompat; both constructors pass straight through.
 */
package com.soldaro.minshbusinessvisitor.uicomponent;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关按钮: setChecked / isChecked / setOnCheckedChangeListener((button, checked) -> ...)
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor, so the switch can be declared in XML.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
