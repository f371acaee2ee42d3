/*
 * Covers WelcomeActivity's first decisions. On a first start it shows the consent dialog: agreeing
 * saves is_read_protocol and moves on to Login, while cancelling finishes without saving it. With
 * consent and saved credentials it logs in by itself and moves on to Main, and when the config
 * request cannot reach the server the splash simply closes. next reads the intent Welcome started
 * and checks that Welcome is finishing.
 */
package com.elnorex.phonelocation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.TestServer;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.login.LoginActivity;
import com.elnorex.phonelocation.ui.activity.login.WelcomeActivity;
import com.elnorex.phonelocation.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
    }

    /**
     * TestServer.started returns the intent the activity started. The isFinishing check after it
     * shows that Welcome both hands over and closes.
     */
    private static String next(WelcomeActivity activity) throws Exception {
        String next = TestServer.started(activity).getComponent().getClassName();
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void firstStartShowsConsentAndAgreeingLeadsToLogin() throws Exception {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString().endsWith("《隐私政策》。"));
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity));
        // Comparing with true checks both that the flag was stored and its value.
        assertEquals(true, SPUtils.getParam("is_read_protocol", false));
    }

    @Test
    public void laterStartWithSavedCredentialsLogsInToMain() throws Exception {
        // Creates the account on the server, then seeds consent and credentials so Welcome skips
        // the dialog and logs in on its own.
        TestServer.user("13704170001");
        SPUtils.setParam("is_read_protocol", true);
        CacheUtils.setUserNamePassword("13704170001", "abc123");
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), next(activity));
        String token = CacheUtils.getLoginData().getToken();
        // A token-protected endpoint accepting the cached token shows that Welcome's own login
        // produced a valid token.
        assertEquals(0, TestServer.post("user/user_features", token, TestServer.json()).get("code").getAsInt());
    }

    @Test
    public void configThatFailsClosesTheSplash() throws Exception {
        SPUtils.setParam("is_read_protocol", true);
        String saved = System.getProperty("phonelocation.server");
        System.setProperty("phonelocation.server", "http://127.0.0.1:1/");   // the server out of reach
        try {
            WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
            // Consent is already given, so no dialog blocks the splash and only the failed config
            // can finish it.
            TestServer.waitFor(activity::isFinishing);
        } finally {
            System.setProperty("phonelocation.server", saved);
        }
    }

    @Test
    public void cancelClosesTheApp() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        assertTrue(activity.isFinishing());
        // Cancelling must leave consent unrecorded.
        assertEquals(false, SPUtils.getParam("is_read_protocol", false));
    }
}
