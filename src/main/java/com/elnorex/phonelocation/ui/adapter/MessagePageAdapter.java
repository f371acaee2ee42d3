/*
 * Supplies the pages of a ViewPager through a FragmentManager: page 0 is a FriendDynamicFragment
 * and page 1 a MessageFragment. The page count is the num given to the constructor. Each fragment
 * is created on first request and then reused from a map keyed by position.
 */
package com.elnorex.phonelocation.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnorex.phonelocation.ui.fragment.FriendDynamicFragment;
import com.elnorex.phonelocation.ui.fragment.MessageFragment;

import java.util.HashMap;

public class MessagePageAdapter extends FragmentPagerAdapter {

    /**
     * Holds each created fragment so that a repeated getItem for the same position returns the
     * same instance.
     */
    private HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<>();
    private int num;

    public MessagePageAdapter(FragmentManager fm, int num) {
        super(fm);
        this.num = num;
    }

    @Override
    public Fragment getItem(int i) {
        return createFragment(i);
    }

    @Override
    public int getCount() {
        return num;
    }

    private Fragment createFragment(int position) {
        Fragment fragment = mFragmentHashMap.get(position);
        if (fragment == null) {
            // Only positions 0 and 1 have a page here.
            switch (position) {
                case 0:
                    fragment = FriendDynamicFragment.newInstance("", "");
                    break;
                case 1:
                    fragment = MessageFragment.newInstance("", "");
                    break;
            }
            mFragmentHashMap.put(position, fragment);
        }
        return fragment;
    }
}
