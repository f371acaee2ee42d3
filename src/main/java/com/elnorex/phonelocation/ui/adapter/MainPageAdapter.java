/*
 * Supplies the main screen's pages to a ViewPager: positions 0 to 3 map to the home, friend
 * dynamic, message and mine fragments, each created on first request and cached by position.
 * getCount reports the num passed in, so num must not exceed 4, since any later position matches
 * no case and getItem returns null for it.
 */
package com.elnorex.phonelocation.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.elnorex.phonelocation.ui.fragment.FriendDynamicFragment;
import com.elnorex.phonelocation.ui.fragment.HomeFragment;
import com.elnorex.phonelocation.ui.fragment.MessageFragment;
import com.elnorex.phonelocation.ui.fragment.MineFragment;

import java.util.HashMap;

public class MainPageAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Keeps each created fragment under its position, so asking again for a page returns the same
     * instance instead of a new one.
     */
    private HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<>();
    private int num;

    public MainPageAdapter(FragmentManager fm, int num) {
        super(fm);
        this.num = num;
    }

    /**
     * FragmentPagerAdapter calls this only when the fragment for that page is not already in the
     * FragmentManager.
     */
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
            switch (position) {
                case 0:
                    fragment = HomeFragment.newInstance("", "");
                    break;
                case 1:
                    fragment = FriendDynamicFragment.newInstance("", "");
                    break;
                case 2:
                    fragment = MessageFragment.newInstance("", "");
                    break;
                case 3:
                    fragment = MineFragment.newInstance("", "");
                    break;
            }
            mFragmentHashMap.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
