package com.elnorex.phonelocation.ui.maps;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.BaiduMap;
import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.TestServer;
import com.elnorex.phonelocation.service.LocationService;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.friends.PanoramaActivity;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/** The Home tab: my position drawn and uploaded, the upload rule, street view. */
public class HomeTest extends MapScreens {
    /** Logs in as me with a friend who reads my uploads: returns the friend's token. */
    private static String logInWithFriend(String me, String friend) throws Exception {
        String friendToken = TestServer.user(friend);
        // Links me, through my login token, with the friend, so that the friend's token may read
        // my history in track.
        TestServer.friends(TestServer.login(me), friend, friendToken);
        return friendToken;
    }

    /**
     * Asks the server, with the friend's token, for my points of today (the date formatted as
     * yyyy-MM-dd in the device's default zone) and returns the data.content array; points carry
     * the fields latituide and logituide, spelled as the server sends them.
     */
    private static JsonArray track(String me, String friendToken) throws Exception {
        return TestServer.post("location/history", friendToken, TestServer.json("otherUserName", me, "day",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()))).getAsJsonObject("data").getAsJsonArray("content");
    }

    @Test
    public void homeDrawsMyPositionAndUploadsIt() throws Exception {
        String friendToken = logInWithFriend("13977710001", "13977710002");
        placeDevice(39.9087, 116.3975);
        View home = home(Robolectric.setupActivity(MainActivity.class));
        BaiduMap map = map(home);
        // The upload arrives later than setup, so wait until exactly one point is stored before
        // reading it.
        TestServer.waitFor(() -> track("13977710001", friendToken).size() == 1);
        JsonObject point = track("13977710001", friendToken).get(0).getAsJsonObject();
        // The address is the first address line that placeDevice gives the geocoder; the
        // coordinates are compared as their JSON number text.
        assertEquals("北京市东城区东长安街 39.9087 116.3975", point.get("address").getAsString() + " "
                + point.get("latituide") + " " + point.get("logituide"));
        assertEquals(asList("39.9087,116.3975"), markers(map));
        assertEquals("39.9087 18.0", map.getMapStatus().target.latitude + " " + map.getMapStatus().zoom);
    }

    /** Home stopped: the location service asks for a position after a minute; wait until it is drawn. */
    private static void relocate(BaiduMap map, double latitude, double longitude) throws Exception {
        placeDevice(latitude, longitude);
        // Advancing the main looper by a minute fires the service's delayed request; the marker
        // check then waits for that fix to be drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        TestServer.waitFor(() -> markers(map).equals(asList(latitude + "," + longitude)));
    }

    @Test
    public void uploadNeedsAMinuteAndThirtyMetresFromTheLastUpload() throws Exception {
        String friendToken = logInWithFriend("13977710011", "13977710012");
        placeDevice(39.9, 116.4);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        BaiduMap map = map(home(controller.get()));
        TestServer.waitFor(() -> track("13977710011", friendToken).size() == 1);
        controller.pause().stop();
        // 0.001 degree of latitude is about 111 m, yet nothing is sent because the first upload is
        // less than a minute old.
        relocate(map, 39.901, 116.4);     // 111 m away but within the minute: not sent
        // Backdates the last upload time by 61 s, past the minute, so only the distance rule
        // decides the next two fixes.
        SharePreferenceUtils.put("save_time", System.currentTimeMillis() - 61000);
        relocate(map, 39.90005, 116.4);   // after the minute but 6 m from the last upload: not sent
        // Distance counts from the last upload at 39.9, not from the last drawn fix: 0.0003 degree
        // is about 33 m, while from 39.90005 it would be about 28 m and nothing would be sent.
        relocate(map, 39.9003, 116.4);    // 33 m: sent
        TestServer.waitFor(() -> {
            JsonArray track = track("13977710011", friendToken);
            // Waits until the newest point is the 33 m fix, so the count below sees every upload
            // that was made.
            return track.get(track.size() - 1).getAsJsonObject().get("latituide").getAsDouble() == 39.9003;
        });
        // Two points, the first fix and the 33 m one; the 111 m and 6 m fixes were drawn but not
        // uploaded.
        assertEquals(2, track("13977710011", friendToken).size());
        controller.destroy();   // Home lets go of the location service
        // Once the activity is destroyed, the application keeps no bound service connection.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void locationServiceStopsAskingOnceDestroyed() throws Exception {
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        // The binder is taken from onBind directly, with no activity bound, so only the service's
        // timer is under test.
        ILocationService binder = ILocationService.Stub.asInterface(service.get().onBind(null));
        // A one-element array lets the anonymous callback count its calls.
        int[] asked = {0};
        binder.registerCallback(new ILocationServiceCallback.Stub() {
            @Override
            public void requestLocation() {
                asked[0]++;
            }
        });
        binder.startRequest();
        // One minute gives the first request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        service.destroy();
        // Two more minutes after destroy would bring more requests if the timer were still
        // running, so the count must stay 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(1, asked[0]);
    }

    @Test
    public void homeAsksForLocationAndLocatesOnceGranted() throws Exception {
        // placeDevice has not run yet, so the permissions are not granted and setup makes the
        // activity ask for them.
        TestServer.login("13977710031");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        placeDevice(39.9087, 116.3975);   // the user grants it
        // Answers the last request with two grants; the fix was placed just before, so the
        // location read that follows finds it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestServer.waitFor(() -> markers(map(home(activity))).equals(asList("39.9087,116.3975")));
    }

    @Test
    public void streetViewOpensOnMyPosition() throws Exception {
        TestServer.login("13977710021");
        placeDevice(31.2304, 121.4737);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View home = home(activity);
        // The street button is clicked only after a marker shows the fix, so Home has a position
        // to pass on.
        TestServer.waitFor(() -> !markers(map(home)).isEmpty());
        home.findViewById(R.id.llStreet).performClick();
        // Robolectric only records the started intent, so it is replayed into a new
        // PanoramaActivity to read its view.
        PanoramaView panorama = Robolectric.buildActivity(PanoramaActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get().findViewById(R.id.panorama);
        assertEquals("31.2304,121.4737", panorama.getPanoramaLatitude() + "," + panorama.getPanoramaLongitude());
    }
}
