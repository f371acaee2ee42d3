/*
 * Drives Home's query dialog for locating a friend and for looking up where a number is
 * registered. openQuery places the device and builds MainActivity once per test, then opens a
 * fresh dialog from the Home view on every call. ask types into one field and taps one button, and
 * next reads the intent MainActivity started. buyMembership pays for an order directly on the
 * server and logs in again so the cached login data holds the feature; the friend tests rely on
 * this to pass the purchase check. The lookup test copies the bundled number database first, then
 * checks the region, area code, carrier, city marker and the track screen's refusal.
 */
package com.elnorex.phonelocation.ui.maps;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.TestServer;
import com.elnorex.phonelocation.customize.dialog.AddTipsDialog;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.friends.AddFriendActivity;
import com.elnorex.phonelocation.ui.activity.friends.AddressActivity;
import com.elnorex.phonelocation.ui.activity.friends.HistoryActivity;
import com.elnorex.phonelocation.ui.activity.friends.LocationActivity;
import com.elnorex.phonelocation.ui.activity.setting.PayActivity;
import com.elnorex.phonelocation.util.AssetsDBHelp;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's query dialog: locating a friend (behind the purchase check) and looking a number up. */
public class FriendQueryTest extends MapScreens {
    /**
     * Created lazily by openQuery and kept, so later queries and next use the same activity.
     */
    private MainActivity activity;

    private Dialog openQuery() {
        if (activity == null) {
            placeDevice(39.9087, 116.3975);
            activity = Robolectric.setupActivity(MainActivity.class);
        }
        // Each call opens a new dialog, so the latest shown dialog is the one just opened.
        home(activity).findViewById(R.id.tvLocationDialog).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void ask(Dialog query, int field, int button, String phone) {
        ((EditText) query.findViewById(field)).setText(phone);
        query.findViewById(button).performClick();
    }

    private Intent next() throws Exception {
        return TestServer.started(activity);
    }

    /** Buys the permanent membership, paid by the test's own call, and logs the app in again. */
    private static void buyMembership(String phone) throws Exception {
        // Confirms the order as this user and marks it paid on the stub server at once, without
        // going through the app's pay screen.
        TestServer.get().payOrder(TestServer.post("order/confirm_order", TestServer.user(phone), TestServer.json("productId",
                "3", "payType", "ALIPAY_APP", "phone", phone)).getAsJsonObject("data").get("orderNo").getAsString());
        // Logging in again refreshes the cached login data so the app sees the bought feature.
        TestServer.login(phone);
    }

    @Test
    public void friendQueryAsksToPayThenOpensTheFriendsPosition() throws Exception {
        TestServer.friends(TestServer.login("13977720001"), "13977720002", TestServer.user("13977720002"));
        Dialog query = openQuery();
        ask(query, R.id.etFriend, R.id.tvFriendQuery, "13977720002");
        // Without a membership, the query sends the user to PayActivity instead of the map.
        assertEquals(PayActivity.class.getName(), next().getComponent().getClassName());
        buyMembership("13977720001");
        // The same dialog is reused; past the purchase check, it starts LocationActivity with the
        // friend's number as the extra.
        ask(query, R.id.etFriend, R.id.tvFriendQuery, "13977720002");
        Intent next = next();
        assertEquals(asList(LocationActivity.class.getName(), "13977720002"),
                asList(next.getComponent().getClassName(), next.getStringExtra(LocationActivity.EXTRA_BEAN)));
    }

    @Test
    public void friendQueryRefusesBadNumbersAndFollowsTheServersAnswer() throws Exception {
        buyMembership("13977720011");
        TestServer.user("13977720012");
        Dialog query = openQuery();
        ask(query, R.id.etFriend, R.id.tvFriendQuery, "");
        // An empty field is flagged on the EditText itself rather than with a toast.
        assertEquals("请输入手机号码", ((EditText) query.findViewById(R.id.etFriend)).getError().toString());
        ask(query, R.id.etFriend, R.id.tvFriendQuery, "1234567");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ask(query, R.id.etFriend, R.id.tvFriendQuery, "13977720011");
        // The user's own number is refused before any request is made.
        assertEquals("请勿定位本用户号码", ShadowToast.getTextOfLatestToast());
        ask(query, R.id.etFriend, R.id.tvFriendQuery, "13977720019");
        // For a number with no account the answer arrives asynchronously, so the test waits for
        // the toast.
        TestServer.waitFor(() -> "对方尚未安装或注册本软件".equals(ShadowToast.getTextOfLatestToast()));
        // A registered number that is not yet a friend brings up the add-friend prompt, reached
        // here through a newly opened dialog.
        ask(openQuery(), R.id.etFriend, R.id.tvFriendQuery, "13977720012");
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddTipsDialog);
        // Confirming the prompt starts AddFriendActivity with the number under the phone extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Intent next = next();
        assertEquals(asList(AddFriendActivity.class.getName(), "13977720012"),
                asList(next.getComponent().getClassName(), next.getStringExtra("phone")));
    }

    @Test
    public void numberLookupShowsProvinceCityCarrierAndTheCityOnTheMap() throws Exception {
        TestServer.login("13977720021");
        // The lookup reads the bundled database that the app copies on first start; no first start
        // ran here, so the test copies it itself.
        AssetsDBHelp.copyDB(RuntimeEnvironment.getApplication(), "phone.db"); // as the first start does
        ask(openQuery(), R.id.etPhone, R.id.tvPhoneQuery, "13900007701");
        AddressActivity lookup = Robolectric.buildActivity(AddressActivity.class, next()).setup().get();
        // The result card becomes visible only once the lookup finishes.
        TestServer.waitFor(() -> lookup.findViewById(R.id.cvContainer).getVisibility() == View.VISIBLE);
        assertEquals(asList("13900007701", "北京 北京市", "010", "中国移动"), asList(text(lookup, R.id.tvPhone),
                text(lookup, R.id.tvAddressText), text(lookup, R.id.tvAreaText), text(lookup, R.id.tvSIMTypeText)));
        assertEquals(asList("39.914889,116.403874"), markers(map(lookup.getWindow().getDecorView())));
        Menu menu = ((Toolbar) lookup.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertEquals("刷新", menu.findItem(R.id.menu_refresh).getTitle().toString());
        BaiduMap map = map(lookup.getWindow().getDecorView());
        // The map is cleared first, so the marker seen after the refresh must have been drawn by
        // the refresh.
        map.clear();
        menu.performIdentifierAction(R.id.menu_refresh, 0);
        TestServer.waitFor(() -> markers(map).equals(asList("39.914889,116.403874")));
        ((EditText) lookup.findViewById(R.id.etPhone)).setText("13800210000");   // another number: only its city stays marked
        lookup.findViewById(R.id.tvQuery).performClick();
        // Only the new city's marker remains, which shows the previous marker was removed.
        TestServer.waitFor(() -> markers(map).equals(asList("31.235929,121.480539")));
        ((EditText) lookup.findViewById(R.id.etPhone)).setText("13800000000");   // no region known for it
        lookup.findViewById(R.id.tvQuery).performClick();
        TestServer.waitFor(() -> "无法找到该号码归属地！".equals(ShadowToast.getTextOfLatestToast()));

        // its track: the number is no friend, so the server refuses; the history screen's own progress gives way
        ArrayList<View> found = new ArrayList<>();
        // Finds the history button by its text inside the result card.
        lookup.findViewById(R.id.cvContainer).findViewsWithText(found, "历史轨迹", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // TestServer.started(lookup) returns the intent the button started, which is then used to
        // build HistoryActivity.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, TestServer.started(lookup)).setup().get();
        TestServer.waitFor(() -> "没有找到今天历史轨迹记录".equals(ShadowToast.getTextOfLatestToast()));
        Dialog progress = null;
        // Keeps the last ProgressDialog shown; the check confirms it belongs to the history screen
        // and was dismissed after the server's refusal.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) progress = d;
        assertEquals(asList(history, false), asList(((ContextWrapper) progress.getContext()).getBaseContext(), progress.isShowing()));
    }
}
