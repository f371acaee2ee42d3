/*
 * Checks two networking rules under Robolectric. First, a call that fails, whether by an HTTP
 * error or an unreachable server, still returns a response of the method's declared type, with
 * code -1 and no data. Second, the LOCATION feature check passes only when some entry is unexpired
 * and has uses left. The first test points the client at a throwaway local server through a system
 * property and restores the saved value afterwards.
 */
package com.elnorex.phonelocation.net.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnorex.phonelocation.TestServer;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {
    private static void assertFailed(ApiResponse r) {
        assertEquals(-1, r.getCode());
        assertFalse(r.success());
    }

    @Test
    public void failedCallsReturnFailedResponseOfDeclaredType() throws Exception {
        TestServer.get();
        String saved = System.getProperty("phonelocation.server");
        // Port 0 lets the system pick a free loopback port; the handler answers every path with
        // status 500 and no body.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> { ex.sendResponseHeaders(500, -1); ex.close(); });
        http.start();
        try {
            System.setProperty("phonelocation.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
            for (int i = 0; i < 2; i++) {  // HTTP 500, then the server down
                CommonApiService api = HttpUtils.getInstance().getService(CommonApiService.class);
                DataResponse<?> configs = api.configs(new BaseDto());
                assertFailed(configs);
                assertNull(configs.getData());
                assertFailed(api.register(new RegisterUserDto("13704170031", "abc123")));
                // Stopping the server at the end of the first pass leaves its port closed, so the
                // second pass meets a connection failure instead of a 500.
                http.stop(0);
            }
        } finally {
            System.setProperty("phonelocation.server", saved);
        }
    }

    @Test
    public void canUseNeedsAnUnexpiredFeatureWithUsesLeft() {
        long now = System.currentTimeMillis();
        // The entries use unquoted keys, which Gson's lenient fromJson accepts. The expired entry
        // ended a minute ago, the used-up entry has zero uses left, and the valid entry has one
        // use and ends in an hour.
        String expired = "{feature:LOCATION,limitExpireTime:true,expireTime:'" + stamp(now - 60000) + "'}";
        String usedUp = "{feature:LOCATION,limitAmount:true,amount:0}";
        String valid = "{feature:LOCATION,limitAmount:true,amount:1,limitExpireTime:true,expireTime:'" + stamp(now + 3600000) + "'}";
        // Two unusable entries deny, adding one usable entry allows, and an empty feature list
        // denies.
        assertFalse(canUse(expired + "," + usedUp));
        assertTrue(canUse(expired + "," + usedUp + "," + valid));
        assertFalse(canUse(""));
    }

    private static String stamp(long t) {
        // Formats in the JVM's default time zone, so the expireTime stamps are local wall-clock
        // times to the second.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(t));
    }

    private static boolean canUse(String features) {
        // Wraps the entries in a userFeatures array and stores the result as the cached login,
        // which is where canUse reads features from.
        CacheUtils.setLoginData(HttpUtils.GSON.fromJson("{userFeatures:[" + features + "]}", LoginVO.class));
        return CacheUtils.canUse(FeatureEnum.LOCATION);
    }
}
