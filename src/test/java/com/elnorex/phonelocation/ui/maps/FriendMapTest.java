/*
 * Checks the map screens for a friend and for a fence, using the helpers from MapScreens. The
 * friend test uploads two positions for a friend, links the accounts and opens LocationActivity
 * with the friend's number. It then checks the latest address and marker, the track view with its
 * polyline and end icon, and the empty yesterday tab. The fence tests check that the circle starts
 * at the device's position, or at the cached one without a fix, with a 200 m radius, follows map
 * taps, and takes a new radius from the settings dialog before saving.
 */
package com.elnorex.phonelocation.ui.maps;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.TestServer;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.ui.activity.friends.FenceActivity;
import com.elnorex.phonelocation.ui.activity.friends.LocationActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A friend's position and track (LocationActivity as Home's query opens it), and the fence. */
public class FriendMapTest extends MapScreens {
    /**
     * Posts a position with the value returned by TestServer.user passed as the request's token.
     */
    private static void upload(String phone, String lat, String lng, String address) throws Exception {
        TestServer.post("location/add_location", TestServer.user(phone), TestServer.json("latituide", lat, "logituide", lng, "address", address));
    }

    @Test
    public void friendsLastPositionAndTodaysTrack() throws Exception {
        upload("13977730002", "31.2304", "121.4737", "上海市黄浦区人民广场");
        upload("13977730002", "31.2397", "121.4998", "上海市浦东新区陆家嘴");
        // login's return value is used as the first account's token; friends links it with the
        // second account and the friend's number.
        TestServer.friends(TestServer.login("13977730001"), "13977730002", TestServer.user("13977730002"));
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LocationActivity.class).putExtra(LocationActivity.EXTRA_BEAN, "13977730002")).setup().get();
        // The address shown is from the latest upload, the second one.
        TestServer.waitFor(() -> text(activity, R.id.tvAddress).equals("上海市浦东新区陆家嘴"));
        assertTrue(text(activity, R.id.tvLocationTime).matches("定位时间:\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Before the track opens, only the latest position is marked.
        assertEquals(asList("31.2397,121.4998"), markers(map(activity.findViewById(R.id.fragment_container))));
        // Switches to the track. The wait covers both the tab layout appearing and the polyline
        // being drawn, since the track loads asynchronously.
        activity.findViewById(R.id.tvRight).performClick();
        TestServer.waitFor(() -> activity.findViewById(R.id.tabLayout) != null
                && !drawn(map(activity.findViewById(R.id.fragment_container)), Polyline.class).isEmpty());
        BaiduMap track = map(activity.findViewById(R.id.fragment_container));
        List<LatLng> line = drawn(track, Polyline.class).get(0).getPoints();
        // The line runs in upload order, oldest point first.
        assertEquals(asList(31.2304, 31.2397), asList(line.get(0).latitude, line.get(1).latitude));
        assertEquals(asList("31.2304,121.4737", "31.2397,121.4998"), markers(track));
        List<Marker> ends = drawn(track, Marker.class);
        // The second marker, on the newest point, carries the end icon.
        assertEquals(R.mipmap.ic_end, ends.get(1).getIcon().getResourceId());
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // There are no uploads for yesterday, so that tab reports none and every overlay on the
        // same map is gone.
        TestServer.waitFor(() -> "没有找到昨天历史轨迹记录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(track.getOverlays().isEmpty());
    }

    /**
     * Formats the first circle as centre, radius and markers, for example "39.9087,116.3975 200m
     * [39.9087,116.3975]", so one string compares position, radius and the marker at the centre.
     */
    private static String circle(BaiduMap map) {
        Circle c = drawn(map, Circle.class).get(0);
        return c.getCenter().latitude + "," + c.getCenter().longitude + " " + c.getRadius() + "m " + markers(map);
    }

    @Test
    public void fenceStartsAroundMeMovesOnTapAndTakesANewRadius() throws Exception {
        TestServer.login("13977730021");
        // Places the device so the fence centres there and the place and address checked below
        // belong to that point.
        placeDevice(39.9087, 116.3975);
        FenceActivity fence = Robolectric.setupActivity(FenceActivity.class);
        BaiduMap map = map(fence.getWindow().getDecorView());
        TestServer.waitFor(() -> text(fence, R.id.tv_place_name).equals("北京市"));
        assertEquals("北京市东城区东长安街天安门", text(fence, R.id.tv_address));
        assertEquals("39.9087,116.3975 200m [39.9087,116.3975]", circle(map));
        // A tap moves both the circle and its marker but keeps the 200 m radius.
        map.getOnMapClickListener().onMapClick(new LatLng(39.915, 116.404));
        assertEquals("39.915,116.404 200m [39.915,116.404]", circle(map));
        fence.findViewById(R.id.rl_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's custom view holds the EditText as its first child.
        AlertDialog radius = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) radius.findViewById(R.id.custom)).getChildAt(0)).setText("500");
        radius.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the positive button's handler redraws the circle at 500 m.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("39.915,116.404 500m [39.915,116.404]", circle(map));
        fence.findViewById(R.id.tv_title_right).performClick();
        // Idles one second of main-looper time so the work posted after saving runs before the
        // toast and finishing are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(fence.isFinishing());
    }

    @Test
    public void fenceTakesATapBeforeTheMapLoadsAndWithoutAFixStartsAtTheCachedPosition() throws Exception {
        TestServer.login("13977730022");
        CacheInteracter cache = new CacheInteracter(RuntimeEnvironment.getApplication());
        cache.setLatitude(39.9087);
        cache.setLongitude(116.3975);
        // Only create runs, so the map exists but has not loaded, and the tap below arrives before
        // the load.
        ActivityController<FenceActivity> fence = Robolectric.buildActivity(FenceActivity.class).create();
        BaiduMap map = map(fence.get().getWindow().getDecorView());
        map.getOnMapClickListener().onMapClick(new LatLng(39.915, 116.404));
        assertEquals("39.915,116.404 200m [39.915,116.404]", circle(map));
        // Once the map loads with no device fix, the circle moves back to the cached coordinates,
        // replacing the early tap.
        fence.start().resume().visible();   // the map loads; the device has no fix
        TestServer.waitFor(() -> circle(map).equals("39.9087,116.3975 200m [39.9087,116.3975]"));
    }
}
