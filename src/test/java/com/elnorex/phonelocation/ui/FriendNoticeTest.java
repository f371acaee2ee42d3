/*
 * Drives friend-request notices that arrive as push broadcasts while the main screen runs. A
 * pushed PENDING request raises a dialog whose positive button accepts that request on the server.
 * Pushed ACCEPT and DENIED answers raise tip dialogs, and the ACCEPT push also makes the Messages
 * tab reload. push sends the message JSON in a package-scoped broadcast and returns the
 * AlertDialog it causes to be shown.
 */
package com.elnorex.phonelocation.ui;

import static com.elnorex.phonelocation.TestServer.json;
import static com.elnorex.phonelocation.TestServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.TestServer;
import com.elnorex.phonelocation.customize.dialog.AddTipsDialog;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.fragment.MessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class FriendNoticeTest {
    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
    }

    static AlertDialog push(String message) throws Exception {
        // setPackage limits delivery to this app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        return TestServer.shownDialog(AlertDialog.class);
    }

    static String text(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pushedRequestIsAnsweredAndAnswersShowTips() throws Exception {
        String me = "15904170011", a = "15904170012", b = "15904170013", c = "15904170014";
        String myToken = TestServer.login(me);
        String tokenA = TestServer.user(a), tokenB = TestServer.user(b);
        // a's request is already pending when MainActivity starts, so the add-tips dialog it shows
        // at launch is taken out of the way before any push.
        post("friend/request_friend", tokenA, json("otherUserName", me, "friendRemark", ""));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestServer.shownDialog(AddTipsDialog.class);

        post("friend/request_friend", tokenB, json("otherUserName", me, "friendRemark", ""));
        // Pulls the numeric id of b's request out of the raw request-list JSON with a regex. This
        // relies on the id field being followed directly by userName.
        String id = post("friend/request_list", myToken, json("pageIndex", "0")).toString().replaceAll(".*\"id\":(\\d+),\"userName\":\"" + b + ".*", "$1");
        AlertDialog request = push("{\"id\":" + id + ",\"userName\":\"" + b + "\",\"requestStatus\":\"PENDING\"}");
        assertTrue(text(request).startsWith(b + "请求添加您为好友"));
        request.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting is confirmed on the server by polling until b's friend list contains me.
        TestServer.waitFor(() -> MainActivityTest.friendsOf(tokenB).contains(me));

        // c becomes my friend through direct server calls before the ACCEPT push, so the reloaded
        // Messages tab has both b and c to list.
        TestServer.friends(myToken, c, TestServer.user(c));
        AlertDialog tip = push("{\"userName\":\"" + c + "\",\"requestStatus\":\"ACCEPT\"}");
        assertEquals(c + "通过了您的好友请求", text(tip));
        RecyclerView messages = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageFragment).findFirst().get().getView().findViewById(R.id.recycler);
        TestServer.waitFor(() -> messages.getAdapter().getItemCount() == 2); // the Messages tab refreshed: b and c
        // The tip is dismissed before the last push. a's request was never answered, so the DENIED
        // push only checks the tip text built from the pushed name.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(a + "拒绝您的好友请求", text(push("{\"userName\":\"" + a + "\",\"requestStatus\":\"DENIED\"}")));
    }
}
