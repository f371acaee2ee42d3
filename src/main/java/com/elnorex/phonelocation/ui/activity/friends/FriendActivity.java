/*
 * Shows a FriendFragment beneath a toolbar with a back button and the right-side title set to the
 * friends label.
 */
package com.elnorex.phonelocation.ui.activity.friends;

import android.view.View;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.ui.fragment.FriendFragment;

public class FriendActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected int layoutId() {
        return R.layout.activity_friend;
    }

    @Override
    protected void initView() {
        showBack();
        updataToolbarBac();
        setToolbarTitleRight("我的朋友");
        // commitAllowingStateLoss lets the replace run even after the activity state has been
        // saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new FriendFragment())
                .commitAllowingStateLoss();


    }
}
