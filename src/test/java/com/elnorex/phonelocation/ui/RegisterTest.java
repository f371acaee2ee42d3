/*
 * Tests registration reached as a user reaches it: WelcomeActivity's consent dialog, then
 * LoginActivity, then the register link. open chains the three screens by passing each started
 * intent to the next buildActivity. fill types the phone and password, sets the agreement box and
 * taps continue. registered waits for the screen to finish, then logs in on the server with the
 * new account. The tests cover registering with the server's SMS-code setting off and on, and the
 * inputs the screen refuses.
 */
package com.elnorex.phonelocation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.TestServer;
import com.elnorex.phonelocation.ui.activity.login.LoginActivity;
import com.elnorex.phonelocation.ui.activity.login.RegisterActivity;
import com.elnorex.phonelocation.ui.activity.login.WelcomeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Welcome (agree, config) -> Login -> "注册". */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Kept so tests can change server settings and read the SMS code the server sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.setUp();
    }

    private static ActivityController<RegisterActivity> open() throws Exception {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Taps agree on the consent dialog so Welcome moves on to Login.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, TestServer.started(welcome)).setup().get();
        login.findViewById(R.id.tv_registered).performClick();
        // Returns the controller rather than the activity, so a test can destroy the screen later.
        return Robolectric.buildActivity(RegisterActivity.class, TestServer.started(login)).setup();
    }

    private static void fill(RegisterActivity a, String phone, String password, boolean agree) {
        ((TextView) a.findViewById(R.id.ee_phone)).setText(phone);
        ((TextView) a.findViewById(R.id.ee_password)).setText(password);
        ((CheckBox) a.findViewById(R.id.cb_protocol)).setChecked(agree);
        a.findViewById(R.id.ll_goon).performClick();
    }

    private static void registered(RegisterActivity a, String phone) throws Exception {
        TestServer.waitFor(a::isFinishing);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        // Every test that gets here registers with abc123. A code of 0 from the login call means
        // the account now exists on the server.
        assertEquals(0, TestServer.post("user/login", null, TestServer.json("userName", phone, "password", "abc123")).get("code").getAsInt());
    }

    @Test
    public void registerWithoutCode() throws Exception {
        RegisterActivity a = open().get();
        // With the setting off, the code row stays hidden and no code is needed.
        assertEquals(View.GONE, a.findViewById(R.id.rl_verification_code).getVisibility());
        fill(a, "13704170011", "abc123", true);
        registered(a, "13704170011");
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        // Turned on before open so the config loaded on the way in includes it, and reset in
        // finally so later tests see it off.
        server.setSetting("config.need_sms_verification_code", "true");
        try {
            ActivityController<RegisterActivity> screen = open();
            RegisterActivity a = screen.get();
            assertEquals(View.VISIBLE, a.findViewById(R.id.rl_verification_code).getVisibility());
            TextView getCode = a.findViewById(R.id.tv_verification_code);
            ((TextView) a.findViewById(R.id.ee_phone)).setText("13704170012");
            getCode.performClick();
            TestServer.waitFor(() -> "验证码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
            // Once the countdown starts, the button's text ends with the seconds unit.
            assertTrue(getCode.getText().toString().endsWith("秒"));
            ((TextView) a.findViewById(R.id.et_verification)).setText(server.lastSmsCode("13704170012"));
            fill(a, "13704170012", "abc123", true);
            registered(a, "13704170012");
            screen.destroy();   // the countdown stops with the screen
            // A snapshot taken after destroy. Idling two more seconds must leave the text
            // unchanged, which proves the countdown's callbacks were removed.
            String left = getCode.getText().toString();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(left, getCode.getText().toString());
        } finally {
            server.setSetting("config.need_sms_verification_code", "false");
        }
    }

    @Test
    public void refusedInputs() throws Exception {
        RegisterActivity a = open().get();
        // The agreement check fires even though every other input is valid.
        fill(a, "13704170013", "abc123", false);
        assertEquals("请同意我们的用户使用协议和才能注册", ShadowToast.getTextOfLatestToast());
        // A space in the password is refused on the spot.
        fill(a, "13704170013", "abc 123", true);
        assertEquals("密码只能由字母和数字组成", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.ee_phone)).setText("12704170013");
        // A number that does not look like a mobile number is refused before any code request, so
        // the server records no code for it.
        a.findViewById(R.id.tv_verification_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode("12704170013"));
        fill(a, "12704170013", "abc123", true);
        // This refusal arrives asynchronously and with a different text than the check above, so
        // the test waits for it.
        TestServer.waitFor(() -> "手机号格式错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
