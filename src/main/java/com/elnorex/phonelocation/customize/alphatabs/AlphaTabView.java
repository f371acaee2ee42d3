/*
 * Centered text tab whose color follows its selected state: grey normally and blue when selected,
 * switched inside setSelected.
 */
package com.elnorex.phonelocation.customize.alphatabs;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 底部 tab：一个文字标签，选中时变色
 */
public class AlphaTabView extends AppCompatTextView {
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_SELECTED = 0xFF0092D5;

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Starts in the unselected color until setSelected is called.
        setTextColor(COLOR_NORMAL);
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling super first keeps the View's own selected and drawable state in step with the
        // color.
        super.setSelected(selected);
        setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
