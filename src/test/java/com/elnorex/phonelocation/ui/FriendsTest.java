/*
 * Exercises the friend screens under Robolectric against the test server. Each test creates users
 * and friendships through direct server calls. It then opens MainActivity or FriendActivity,
 * drives the UI with clicks and dialogs, and checks both what the lists show and what the server
 * recorded. Helpers share the main controller: openFriends and the home add-friend test pause and
 * stop it before building the next activity from the intent it fired. Most steps wait on a
 * condition because requests answer asynchronously.
 */
package com.elnorex.phonelocation.ui;

import static com.elnorex.phonelocation.TestServer.json;
import static com.elnorex.phonelocation.TestServer.post;
import static com.elnorex.phonelocation.TestServer.user;
import static com.elnorex.phonelocation.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.TestServer;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.friends.AddFriendActivity;
import com.elnorex.phonelocation.ui.activity.friends.FriendActivity;
import com.elnorex.phonelocation.ui.activity.friends.LocationActivity;
import com.elnorex.phonelocation.ui.activity.setting.PayActivity;
import com.elnorex.phonelocation.ui.fragment.FriendDynamicFragment;
import com.elnorex.phonelocation.ui.fragment.FriendFragment;
import com.elnorex.phonelocation.ui.fragment.MessageFragment;
import com.elnorex.phonelocation.util.TimeUtils;
import com.google.gson.JsonObject;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The friend list, adding a friend, the friend activity tab and the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Set by startMain; used to pause and stop that activity before another one is built from its
     * intent.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
    }

    /** Grants the paid feature: a confirmed order paid at the provider, then the app logs in again (userFeatures). */
    private static void grant(String me, String token) throws Exception {
        // Reads data.orderNo from the confirm response and marks that order paid at the test
        // server.
        JsonObject order = post("order/confirm_order", token, json("productId", "3", "payType", "ALIPAY_APP", "phone", me));
        TestServer.get().payOrder(order.getAsJsonObject("data").get("orderNo").getAsString());
        TestServer.login(me);
    }

    /** Makes n friends of me (each asked me, I accepted); returns their phones. */
    static String[] friends(String me, String meToken, String prefix, int n) throws Exception {
        String[] phones = new String[n];
        for (int i = 0; i < n; i++) {
            // Each phone is the prefix plus a two-digit index, so prefix P with i = 3 gives P03.
            phones[i] = prefix + String.format("%02d", i);
            TestServer.friends(user(phones[i]), me, meToken);
        }
        return phones;
    }

    /** I ask other (registered now) to be my friend with a remark; other accepts. */
    static void befriend(String token, String other, String remark) throws Exception {
        String otherToken = user(other);
        post("friend/request_friend", token, json("otherUserName", other, "friendRemark", remark));
        // Takes the first entry of other's request list, so it expects the request just sent to be
        // the first pending one for other.
        String id = post("friend/request_list", otherToken, json("pageIndex", "0")).getAsJsonObject("data")
                .getAsJsonArray("content").get(0).getAsJsonObject().get("id").getAsString();
        // The process call carries requestId as a string and accept as a boolean true.
        JsonObject accept = json("requestId", id);
        accept.addProperty("accept", true);
        post("friend/process_request", otherToken, accept);
    }

    private MainActivity startMain() {
        // setup() runs create, start and resume, and the controller is kept for the later pause
        // and stop.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    private FriendActivity openFriends() throws Exception {
        startMain().findViewById(R.id.llFriend).performClick();
        // Reads the intent the click fired rather than letting it launch. main is paused and
        // stopped before FriendActivity is built from that intent, as a real navigation would do.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        FriendActivity activity = Robolectric.buildActivity(FriendActivity.class, next).setup().get();
        // Waits for the first page of friends, so callers can read the list at once.
        waitFor(() -> list(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    private static RecyclerView list(FriendActivity activity) {
        return activity.findViewById(R.id.recycler);
    }

    /** Taps a tab of the main screen and returns its list. */
    private RecyclerView tab(int index, Class<? extends Fragment> type) throws Exception {
        ((ViewGroup) startMain().findViewById(R.id.alphaIndicator)).getChildAt(index).performClick();
        // Starts a fresh MainActivity and taps the indicator child at index. It then finds the
        // first fragment of the given type and waits until its first row is bound. If no fragment
        // matches, the test fails with the type as the message.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.recycler);
                waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
                return list;
            }
        }
        throw new AssertionError(type);
    }

    private static void assertOpensPosition(RecyclerView list, int position, String phone) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The application shadow sees starts from any context. The intent must target
        // LocationActivity and carry the phone somewhere in its extras' string form.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().toString().contains(phone));
    }

    private static String text(RecyclerView list, int position, int id) {
        // Throws a null pointer if the row at position is not bound, so callers wait for that row
        // first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Returns the latest dialog shown anywhere, cast to AlertDialog; a later dialog of another
        // kind makes the cast throw.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void enter(String text) {
        ((EditText) ((ViewGroup) dialog().findViewById(R.id.custom)).getChildAt(0)).setText(text);
        // The text has already gone into the first child of the dialog's custom frame; the
        // positive button then submits it.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void longPress(RecyclerView list) {
        // Row 1 is the second friend; idling the main looper makes the options dialog show before
        // the caller reads it.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        shadowOf(list.getContext().getMainLooper()).idle();
    }

    /** Picks a long-press list item and waits until its call has answered (the progress dialog is gone). */
    private static void pick(int item) throws Exception {
        dialog().getListView().performItemClick(null, item, item);
        // Each poll reads whatever dialog is latest, which after the pick is the progress dialog,
        // until it is hidden.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static String follows(String token) throws Exception {
        // Returns the content array of my follow list as JSON text, so an empty list reads as [].
        return post("friend/follow_list", token, json()).getAsJsonObject("data").getAsJsonArray("content").toString();
    }

    @Test
    public void friendListShowsFriendsLoadsNextPageAndOpensPosition() throws Exception {
        String me = "13717100000";
        String[] phones = friends(me, TestServer.login(me), "137171001", 11);
        FriendActivity activity = openFriends();
        RecyclerView list = list(activity);
        // Only the first page, 10 of the 11 friends, is loaded at first, and it starts with
        // phones[0].
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(phones[0], text(list, 0, R.id.tvPhone));
        assertEquals("还未命名", text(list, 0, R.id.tvName));
        // The first large scroll reaches the end and loads page two. The second scroll, made after
        // the count is 11, brings row 10 into view so it gets bound.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollBy(0, 10000);
        waitFor(() -> list.findViewHolderForAdapterPosition(10) != null);
        assertEquals(phones[10], text(list, 10, R.id.tvPhone));
        assertOpensPosition(list, 10, phones[10]);
    }

    @Test
    public void addFriendIsBehindThePurchaseCheck() throws Exception {
        String me = "13717100100";
        String token = TestServer.login(me);
        friends(me, token, "137171002", 2);
        String other = "13717100300", otherToken = user(other);
        FriendActivity activity = openFriends();
        activity.findViewById(R.id.llAdd).performClick();
        // Without the paid feature, tapping add opens PayActivity instead of the input dialog.
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After grant, the same tap opens the input dialog; idling the looper makes it show before
        // enter types into it.
        grant(me, token);
        activity.findViewById(R.id.llAdd).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // A number nobody registered gets the not-installed toast. The registered other gets the
        // request-sent toast, and a request shows up in other's list on the server.
        enter("13717100399");
        waitFor(() -> ShadowToast.showedToast("对方还未安装或注册本软件"));
        activity.findViewById(R.id.llAdd).performClick();
        shadowOf(activity.getMainLooper()).idle();
        enter(other);
        waitFor(() -> ShadowToast.showedToast("发送请求成功，请稍后刷新好友列表"));
        assertTrue(post("friend/request_list", otherToken, json("pageIndex", "0")).toString().contains(me));
    }

    @Test
    public void longPressFollowsUnfollowsAndRenames() throws Exception {
        String me = "13717100400";
        String token = TestServer.login(me);
        String[] phones = friends(me, token, "137171005", 2);
        FriendActivity activity = openFriends();
        RecyclerView list = list(activity);
        // The first menu item of row 1 must flip between follow and unfollow wording as the
        // server's follow list changes.
        longPress(list);
        assertEquals("关注", dialog().getListView().getAdapter().getItem(0));
        pick(0);
        assertTrue(follows(token).contains(phones[1]));
        longPress(list);
        assertEquals("取消关注", dialog().getListView().getAdapter().getItem(0));
        pick(0);
        assertEquals("[]", follows(token));
        longPress(list);
        assertEquals("关注", dialog().getListView().getAdapter().getItem(0));
        // Item 2 is rename. It opens an input dialog, and the new remark must appear both in row 1
        // and in the server's friend list.
        dialog().getListView().performItemClick(null, 2, 2);
        shadowOf(activity.getMainLooper()).idle();
        enter("老王");
        waitFor(() -> "老王".equals(text(list, 1, R.id.tvName)));
        assertTrue(post("friend/friend_list", token, json("pageIndex", "0")).toString().contains("老王"));
    }

    @Test
    public void addFriendFromHomeRefusesBadInputsThenSends() throws Exception {
        String me = "13717100600", other = "13717100601", otherToken = user(other);
        String token = TestServer.login(me);
        grant(me, token);
        MainActivity home = startMain();
        // The home query dialog takes the phone. Querying raises a second dialog, and its OK
        // starts AddFriendActivity with that phone already filled in.
        home.findViewById(R.id.tvLocationDialog).performClick();
        Dialog query = ShadowDialog.getLatestDialog();
        ((TextView) query.findViewById(R.id.etFriend)).setText(other);
        query.findViewById(R.id.tvFriendQuery).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != query);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // main was set by startMain above, so that activity is paused and stopped before the add
        // screen is built.
        main.pause().stop();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, next).setup().get();
        TextView phone = add.findViewById(R.id.etPhone);
        assertEquals(other, phone.getText().toString());
        // An empty number, a too-short number and my own number are each refused with a toast that
        // is checked at once, with no wait.
        for (String[] refused : new String[][]{{"", "请输入朋友手机号码"}, {"1371710", "请输入正确的手机号码"}, {me, "不能添加自己为好友"}}) {
            phone.setText(refused[0]);
            add.findViewById(R.id.btAdd).performClick();
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
        }
        // A well-formed but unregistered number shows the not-installed notice on the screen. The
        // registered number finishes the screen with the request-sent toast.
        phone.setText("13717100699");
        add.findViewById(R.id.btAdd).performClick();
        waitFor(() -> add.findViewById(R.id.tvNotInstall).getVisibility() == View.VISIBLE);
        phone.setText(other);
        add.findViewById(R.id.btAdd).performClick();
        waitFor(add::isFinishing);
        assertEquals("发送请求成功，请稍后刷新好友列表", ShadowToast.getTextOfLatestToast());
        assertTrue(post("friend/request_list", otherToken, json("pageIndex", "0")).toString().contains(me));
    }

    @Test
    public void friendActivityTabListsFollowedFriendsWithLastOnlineTime() throws Exception {
        String me = "13717100700", followed = "13717100702";
        String token = TestServer.login(me);
        // Two friends with remarks are made, and only the second is followed, so the friend
        // activity tab must list just that one.
        befriend(token, "13717100701", "小张");
        befriend(token, followed, "小红");
        post("friend/add_follow", token, json("otherUserName", followed));
        // Entry 1 of my friend list is taken to be the followed friend. Its lastLoginTime cut to
        // 16 characters, the yyyy-MM-dd HH:mm part, is what the row must show before the online
        // suffix.
        String online = post("friend/friend_list", token, json("pageIndex", "0")).getAsJsonObject("data")
                .getAsJsonArray("content").get(1).getAsJsonObject().get("lastLoginTime").getAsString().substring(0, 16);
        RecyclerView list = tab(1, FriendDynamicFragment.class);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("小红", text(list, 0, R.id.tvName));
        assertEquals(online + "上线", text(list, 0, R.id.tvPhone));
        assertOpensPosition(list, 0, followed);
    }

    /** Detaches and attaches the fragment, as a pager or a back stack rebuilds its view; its list loads again. */
    private static void rebuild(FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
        FragmentManager fm = activity.getSupportFragmentManager();
        // If no fragment of the type is present, the loop checks nothing.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                // Detaching destroys the fragment's view and attaching creates a new one.
                // commitNow applies each step at once, so getView then returns the rebuilt view.
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
                RecyclerView list = f.getView().findViewById(R.id.recycler);
                waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            }
        }
    }

    @Test
    public void friendListsLoadAgainWhenTheirViewsAreRebuilt() throws Exception {
        String me = "13717100900", friend = "13717100901";
        String token = TestServer.login(me);
        befriend(token, friend, "小张");
        // Following the friend gives all three lists a row: messages, friend activity and the
        // friend list.
        post("friend/add_follow", token, json("otherUserName", friend));
        rebuild(startMain(), MessageFragment.class);
        rebuild(main.get(), FriendDynamicFragment.class);
        rebuild(openFriends(), FriendFragment.class);
    }

    @Test
    public void messagesTabListsNewFriendsAsMessages() throws Exception {
        String me = "13717100800";
        String token = TestServer.login(me);
        befriend(token, "13717100801", "小张");
        RecyclerView list = tab(2, MessageFragment.class);
        assertEquals(1, list.getAdapter().getItemCount());
        // The prompt must start with the remark and the first 10 characters of
        // TimeUtils.formatTime for now, taken as the date part.
        String made = text(list, 0, R.id.tv_prompt);
        assertTrue(made, made.startsWith("您已和 小张 成为好友　" + TimeUtils.formatTime(System.currentTimeMillis()).substring(0, 10)));
    }
}
