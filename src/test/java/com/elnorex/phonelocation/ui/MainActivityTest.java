/*
 * Covers what MainActivity does at startup. It shows pending friend requests one dialog at a time
 * and answers each. It switches tabs, and it shows the add-friend tip once when the server setting
 * enables it. It turns a stale token into a token-expired event and a re-login toast. friendsOf is
 * shared with FriendNoticeTest for polling a user's friend list on the server.
 */
package com.elnorex.phonelocation.ui;

import static com.elnorex.phonelocation.TestServer.json;
import static com.elnorex.phonelocation.TestServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.TestServer;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.customize.dialog.AddTipsDialog;
import com.elnorex.phonelocation.customize.dialog.ShowAddFriendTipsDialog;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
    }

    static String friendsOf(String token) throws Exception {
        // Returns the first page's content array as JSON text, so an empty list reads as [].
        return post("friend/friend_list", token, json("pageIndex", "0")).getAsJsonObject("data").getAsJsonArray("content").toString();
    }

    @Test
    public void pendingRequestsShownOneByOneAndTabsSwitch() throws Exception {
        String me = "15904170001", a = "15904170002", b = "15904170003";
        String myToken = TestServer.login(me);
        String tokenA = TestServer.user(a), tokenB = TestServer.user(b);
        // Both requests exist before the activity starts, so it finds two pending at launch; a's
        // request carries a remark and b's an empty one.
        post("friend/request_friend", tokenA, json("otherUserName", me, "friendRemark", "同事"));
        post("friend/request_friend", tokenB, json("otherUserName", me, "friendRemark", ""));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        Dialog first = TestServer.shownDialog(AddTipsDialog.class);
        assertTrue(((TextView) first.findViewById(R.id.text1)).getText().toString().startsWith(a));
        // OK on the first dialog accepts a. The second dialog appears only after that, and cancel
        // on it declines b.
        first.findViewById(R.id.bt_ok).performClick();
        Dialog second = TestServer.shownDialog(AddTipsDialog.class);
        assertTrue(((TextView) second.findViewById(R.id.text1)).getText().toString().startsWith(b));
        second.findViewById(R.id.bt_cancel).performClick();
        // An empty pending list for me shows that b's request was processed, not just dismissed,
        // and b's friend list stays empty.
        TestServer.waitFor(() -> friendsOf(tokenA).contains(me)
                && post("friend/request_list", myToken, json("pageIndex", "0")).toString().contains("\"content\":[]"));
        assertEquals("[]", friendsOf(tokenB));

        ((ViewGroup) activity.findViewById(R.id.alphaIndicator)).getChildAt(3).performClick();
        // The fourth indicator child selects pager page 3, which shows my user name after the ID
        // prefix.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals("ID:" + me, ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void addFriendTipShownOnce() throws Exception {
        // The setting is on only while logging in, yet the tip is still expected afterwards, so
        // what the app got at login is what counts. finally turns the setting off again even if
        // login throws.
        TestServer.get().setSetting("config.dw_show_addfriend_tip", "true");
        try {
            TestServer.login("15904170021");
        } finally {
            TestServer.get().setSetting("config.dw_show_addfriend_tip", "false");
        }
        Robolectric.setupActivity(MainActivity.class);
        int shown = 0;
        // Counts every tip dialog shown during startup; exactly one must appear.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ShowAddFriendTipsDialog) shown++;
        assertEquals(1, shown);
    }

    /** Sees the token-expired event that MainActivity turns into the re-login toast. */
    public static class TokenWatch {
        /**
         * Marked volatile so a write from the thread that delivers the event is seen by the
         * polling thread.
         */
        volatile boolean expired;

        @Subscribe
        public void onEvent(TokenEvent event) {
            expired = true;
        }
    }

    @Test
    public void pendingRequestsWithStaleTokenReportIt() throws Exception {
        TestServer.get();
        // A cached login whose token the server does not know; Gson fills only userName and token.
        CacheUtils.setLoginData(new Gson().fromJson("{\"userName\":\"15904170019\",\"token\":\"stale\"}", LoginVO.class));
        TokenWatch watch = new TokenWatch();
        EventBus.getDefault().register(watch);
        // Calls the request directly, with no activity running, so the event must come from the
        // request path itself.
        FriendInterface.requestGetAddFriendList(new FriendListDto());
        TestServer.waitFor(() -> watch.expired);
    }

    @Test
    public void staleTokenShowsReloginToast() throws Exception {
        // The full activity starts with the same kind of stale login, and the re-login toast text
        // is awaited.
        CacheUtils.setLoginData(new Gson().fromJson("{\"userName\":\"15904170009\",\"token\":\"stale\"}", LoginVO.class));
        Robolectric.setupActivity(MainActivity.class);
        TestServer.waitFor(() -> "登录失效，请退出重新登录！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
