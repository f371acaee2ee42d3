package com.elnorex.phonelocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.elnorex.phonelocation.service.LocationService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/** The stub server for the tests (one per test JVM), raw calls for other users, and waiting on the app's threads. */
public final class TestServer {
    private static StubServer server;

    /**
     * Lazy and created once per JVM; port 0 lets the OS choose a free port. The JVM HTTP proxy
     * properties also point at it, so calls that use the default proxy settings land on the stub.
     */
    public static StubServer get() {
        if (server == null) {
            server = StubServer.start(0);
            String port = String.valueOf(server.getPort());
            System.setProperty("phonelocation.server", "http://127.0.0.1:" + port + "/");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
        }
        return server;
    }

    /** Per test: the server, fresh statics, and LocationService bound as Android would (Robolectric hands a null binder). */
    public static StubServer setUp() throws Exception {
        // Statics are reset before anything this test starts can register on them.
        resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        // setupService runs the service's creation; its onBind result is what later bindService
        // calls receive.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.setupService(LocationService.class).onBind(null));
        return get();
    }

    /** POSTs a body to the stub server as another user would, returns the answer. */
    public static JsonObject post(String path, String token, JsonObject body) throws Exception {
        // Mutates the caller's body; a null token is stored as a JSON null.
        body.addProperty("token", token);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + get().getPort() + "/xly/webcloud/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole body. getInputStream throws on an HTTP
        // error status, and an empty body makes next() throw.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new Gson().fromJson(s.next(), JsonObject.class);
        }
    }

    public static JsonObject json(String... keyValues) {
        JsonObject o = new JsonObject();
        // Arguments are taken as key, value pairs; an odd count throws on the last key. Values are
        // always strings, so callers add booleans separately.
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** Registers a user on the server and returns a login token. */
    public static String user(String phone) throws Exception {
        // The register answer is ignored; every test user shares the password abc123.
        post("user/register", null, json("userName", phone, "password", "abc123"));
        return post("user/login", null, json("userName", phone, "password", "abc123"))
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** Registers a user and logs the app in as LoginInterface stores it (login data and credentials); returns the token. */
    public static String login(String phone) throws Exception {
        // user() logs in once already; the second login supplies the data cached for the app.
        user(phone);
        JsonObject data = post("user/login", null, json("userName", phone, "password", "abc123")).getAsJsonObject("data");
        // This date format has to match the server's timestamps for LoginVO's dates to parse.
        com.elnorex.phonelocation.net.net.CacheUtils.setLoginData(new com.google.gson.GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create().fromJson(data, com.elnorex.phonelocation.net.net.common.vo.LoginVO.class));
        com.elnorex.phonelocation.net.net.CacheUtils.setUserNamePassword(phone, "abc123");
        return data.get("token").getAsString();
    }

    /** Makes a and b friends (a asks, b accepts); tokens as given by user(). */
    public static void friends(String tokenA, String phoneB, String tokenB) throws Exception {
        // Accepts every pending request b has on page 0, not only a's.
        post("friend/request_friend", tokenA, json("otherUserName", phoneB, "friendRemark", ""));
        JsonObject list = post("friend/request_list", tokenB, json("pageIndex", "0")).getAsJsonObject("data");
        for (com.google.gson.JsonElement e : list.getAsJsonArray("content")) {
            JsonObject req = json("requestId", e.getAsJsonObject().get("id").getAsString());
            req.addProperty("accept", true);
            post("friend/process_request", tokenB, req);
        }
    }

    /** Runs the main looper until the condition holds (the app's network calls run on their own threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second cap. Each round advances the main looper 50 ms so posted callbacks run, then
        // sleeps 20 ms of real time for the app's network threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Waits for the next screen the activity starts, passing over permission requests (they carry no component). */
    public static android.content.Intent started(android.app.Activity activity) throws Exception {
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> {
            // Intents without a component are consumed and dropped while waiting.
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null;
        });
        return next[0];
    }

    /** Waits for a showing dialog of the type and returns the newest (other screens' progress dialogs may come later). */
    public static <T extends android.app.Dialog> T shownDialog(Class<T> type) throws Exception {
        android.app.Dialog[] found = new android.app.Dialog[1];
        waitFor(() -> {
            // The last match in the shown list wins, so the newest dialog is returned.
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) found[0] = d;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Robolectric keeps statics across tests: a fresh EventBus (earlier tests' activities stay registered on the old one). */
    private static void resetStatics() throws Exception {
        // Nulling the private singleton makes EventBus.getDefault build a new one; this depends on
        // the field keeping this name.
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
