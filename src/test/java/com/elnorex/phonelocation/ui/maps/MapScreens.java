package com.elnorex.phonelocation.ui.maps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.TestServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Map screens: the stub server, the device (location permission, a GPS fix and its address), what a map shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class MapScreens {
    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
    }

    /**
     * Grants both location permissions, makes the fix the last known GPS position and has the
     * geocoder answer with one Beijing address whatever the coordinates; calling it again replaces
     * both the fix and the answer.
     */
    static void placeDevice(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(fix.getProvider(), fix);
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("北京市");
        a.setLocality("北京市");
        a.setAddressLine(0, "北京市东城区东长安街");
        a.setFeatureName("天安门");
        shadowOf(GeoCoder.androidGeocoder()).setFromLocation(Collections.singletonList(a));
    }

    /** The Home tab of MainActivity. */
    static View home(FragmentActivity main) {
        // Takes the first fragment the support manager holds, so Home has to be the first fragment
        // added.
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    static BaiduMap map(View root) {
        return ((MapView) root.findViewById(R.id.bmapView)).getMap();
    }

    static <T extends Overlay> List<T> drawn(BaiduMap map, Class<T> type) {
        List<T> list = new ArrayList<>();
        // Keeps the map's insertion order and only the overlays of the given class, cast so
        // callers need no casts of their own.
        for (Overlay overlay : map.getOverlays()) if (type.isInstance(overlay)) list.add(type.cast(overlay));
        return list;
    }

    /** Marker positions as "lat,lng". */
    static List<String> markers(BaiduMap map) {
        List<String> list = new ArrayList<>();
        // Each double is turned into text as Java prints it, so 39.9 reads "39.9"; relocate builds
        // its expected text the same way, so the two match.
        for (Marker m : drawn(map, Marker.class)) list.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        return list;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
