// Stand-in for Baidu's search SDK GeoCoder (a map service, not available here): reverse geocoding hands on to
// android.location.Geocoder (one per application, see androidGeocoder()); the answer reaches the listener on the
// main thread, as NO_ERROR or RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.app.ActivityThread;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private static Application geocoderApp;
    private static Geocoder geocoder;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** The Android geocoder the Baidu stand-ins ask (also LocationClient); tests give it answers through its shadow. */
    public static Geocoder androidGeocoder() {
        Application app = ActivityThread.currentApplication();
        if (geocoder == null || geocoderApp != app) {
            geocoderApp = app;
            geocoder = new Geocoder(app);
        }
        return geocoder;
    }

    /** The first address Android's geocoder knows at that point, or null. */
    public static Address lookUp(double latitude, double longitude) {
        try {
            List<Address> list = Geocoder.isPresent() ? androidGeocoder().getFromLocation(latitude, longitude, 1) : null;
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: an answer still on its way reaches no listener. */
    public void destroy() {
        listener = null;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng location = option.location;
        if (location == null) {
            return false;
        }
        handler.post(() -> {
            ReverseGeoCodeResult result = new ReverseGeoCodeResult();
            Address a = lookUp(location.latitude, location.longitude);
            if (a == null) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                result.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                String feature = a.getFeatureName();
                result.sematicDescription = feature == null || result.address.contains(feature) ? "" : feature;
                result.addressDetail.city = a.getLocality();
            }
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
