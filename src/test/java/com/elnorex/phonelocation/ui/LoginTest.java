/*
 * Drives LoginActivity's form under Robolectric, with one user registered before each test. A
 * correct login must start MainActivity and cache the password and a token the server accepts. Bad
 * inputs are refused with toasts, in the order the checks run. A wrong password clears both the
 * password field and the cached user name.
 */
package com.elnorex.phonelocation.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.TestServer;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity a;

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
        TestServer.user("13704170021");
        a = Robolectric.setupActivity(LoginActivity.class);
    }

    private TextView password() {
        return a.findViewById(R.id.ee_password);
    }

    private void login(String phone, String pass) {
        ((TextView) a.findViewById(R.id.ee_phone)).setText(phone);
        password().setText(pass);
        a.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void loginOpensMainAndSavesCredentials() throws Exception {
        login("13704170021", "abc123");
        assertEquals(MainActivity.class.getName(), TestServer.started(a).getComponent().getClassName());
        assertEquals("abc123", CacheUtils.getUserPassword().getPassword());
        String token = CacheUtils.getLoginData().getToken();
        // Code 0 from a request sent with the cached token shows the server accepts that token.
        assertEquals(0, TestServer.post("user/user_features", token, TestServer.json()).get("code").getAsInt());
    }

    @Test
    public void refusedFieldsAndWrongPasswordClearsIt() throws Exception {
        // Each local refusal is read right after the click: an empty phone, then a password under
        // six characters, then a six-character password that contains a symbol.
        login("", "abc123");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        login("13704170021", "abc");
        assertEquals("密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
        login("13704170021", "abc12#");
        assertEquals("密码只能由字母和数字组成", ShadowToast.getTextOfLatestToast());
        // A well-formed but wrong password goes to the server, so its toast is awaited rather than
        // read at once.
        login("13704170021", "abc124");
        TestServer.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", password().getText().toString());
        assertEquals("", CacheUtils.getUserPassword().getUserName());
    }
}
