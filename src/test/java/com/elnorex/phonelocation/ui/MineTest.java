/*
 * Drives the Mine tab of MainActivity under Robolectric against the stub server that TestServer
 * prepares. One test checks that confirming the log-out dialog finishes the screen, starts
 * LoginActivity and wipes both the cached credentials and the cached location. The other checks
 * that the agreement, privacy and about rows each start a screen with the right title and content.
 * openMine logs a phone in, builds MainActivity, taps the fourth child of the bottom indicator and
 * drains the intents started so far. click then taps one view and returns the intent that tap
 * started, which the tests pass to buildActivity to create the next screen.
 */
package com.elnorex.phonelocation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.TestServer;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.login.LoginActivity;
import com.elnorex.phonelocation.ui.activity.setting.AboutActivity;
import com.elnorex.phonelocation.ui.activity.setting.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Set by openMine, which every test calls before reading it.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so each one starts from the stub server that TestServer prepares.
        TestServer.setUp();
    }

    /**
     * getChildAt(3) picks the fourth tab of the indicator. The loop pops every intent queued so
     * far, so a later getNextStartedActivity returns only what a later click starts.
     */
    private void openMine(String phone) throws Exception {
        TestServer.login(phone);
        activity = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) activity.findViewById(R.id.alphaIndicator)).getChildAt(3).performClick();
        while (shadowOf(activity).getNextStartedActivity() != null) ; // Home's permission request
    }

    /**
     * getNextStartedActivity pops the next queued intent, so this returns the intent that this
     * click started, or null if it started nothing.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void logOutAfterConfirmClearsCredentialsAndOpensLogin() throws Exception {
        openMine("15904170021");
        assertEquals("ID:15904170021", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.tv_app_version)).getText().toString());
        // Stores a latitude first, so the later check for 0 shows that logging out cleared the
        // location cache rather than that it was never set.
        new CacheInteracter(activity).setLatitude(30.5);

        activity.findViewById(R.id.rl_sign_out).performClick();
        // Fetches the AlertDialog that the click showed, as found by TestServer.shownDialog.
        AlertDialog dialog = TestServer.shownDialog(AlertDialog.class);
        assertEquals("确定退出登录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work may finish off the main thread, so waitFor polls until the
        // activity is finishing before the started intent and the caches are read.
        TestServer.waitFor(() -> activity.isFinishing());

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An empty user name shows that the saved credentials were cleared.
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertEquals(0d, new CacheInteracter(activity).getLatitude(), 0);
    }

    @Test
    public void agreementPrivacyAndAboutPagesOpenFromMine() throws Exception {
        openMine("15904170022");
        // The intent returned by click is passed to buildActivity, so WebActivity is created with
        // the extras that the Mine row put in it.
        WebActivity protocol = Robolectric.buildActivity(WebActivity.class, click(R.id.rl_go_web)).setup().get();
        assertEquals("用户协议", ((TextView) protocol.findViewById(R.id.tv_title_right)).getText().toString());
        assertEquals("file:///android_asset/protocol.html", shadowOf(protocol.<WebView>findViewById(R.id.webview)).getLastLoadedUrl());
        protocol.getAssets().open("protocol.html").close();

        WebActivity privacy = Robolectric.buildActivity(WebActivity.class, click(R.id.rl_go_yinsi)).setup().get();
        WebView web = privacy.findViewById(R.id.webview);
        assertEquals("隐私协议", ((TextView) privacy.findViewById(R.id.tv_title_right)).getText().toString());
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        privacy.getAssets().open("privacy.html").close();
        // Fetches the object the page registered as its JavaScript interface under that name and
        // checks the company name it gives the page.
        assertEquals("手机定位科技有限公司", ((WebActivity.JsInterface) shadowOf(web).getJavascriptInterface("DuanZiObject")).getCompanyName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, click(R.id.rl_about_us)).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title_right)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tv_prompt)).getText().toString().startsWith("手机定位 帮您查看家人朋友的位置"));
    }
}
