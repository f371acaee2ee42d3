/*
 * Links a row of AlphaTabView children to a ViewPager, where the nth AlphaTabView child maps to
 * page n. A tab click moves the pager without animation. A page change from the pager comes back
 * through the shared listener. Both directions end in selectTab. The tab list is built inside
 * setViewPager, so the children must already be in place when it is called.
 */
package com.elnorex.phonelocation.customize.alphatabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部 tab 栏：子 View 中的 AlphaTabView 依次对应 ViewPager 的页面
 */
public class AlphaTabsIndicator extends LinearLayout {
    private ViewPager viewPager;
    private final List<AlphaTabView> tabViews = new ArrayList<>();
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so the indicator never follows two pagers.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AlphaTabView) {
                // Only AlphaTabView children are counted, so other views do not shift indices;
                // e.g. tab, divider, tab gives positions 0 and 1.
                final int position = tabViews.size();
                tabViews.add((AlphaTabView) child);
                child.setOnClickListener(v -> setTabCurrenItem(position));
            }
        }
        selectTab(viewPager.getCurrentItem());
    }

    public void setTabCurrenItem(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, false);
        }
        // Selected here too, because ViewPager fires no page-change callback when the position is
        // already current, and there is none without a pager.
        selectTab(position);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == position);
        }
    }
}
