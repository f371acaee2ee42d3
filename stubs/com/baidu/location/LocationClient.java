// Stand-in for Baidu's location SDK LocationClient (a device service, not available here): start() reads Android's
// LocationManager last known position (GPS if the option opens it, then network, then passive), fills province, city
// and address from android.location.Geocoder (through the map stand-in's GeoCoder.lookUp) and hands the result to
// the listeners on the main thread; a scan span of 1000 ms or more repeats that until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Runnable locate = this::locate;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private void locate() {
        if (!started) {
            return;
        }
        BDLocation location = read();
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
        if (started && option.scanSpan >= 1000) {
            handler.postDelayed(locate, option.scanSpan);
        }
    }

    private BDLocation read() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (int i = option.openGps ? 0 : 1; manager != null && last == null && i < PROVIDERS.length; i++) {
            try {
                last = manager.getLastKnownLocation(PROVIDERS[i]);
            } catch (RuntimeException e) { // no location permission, or no such provider
                last = null;
            }
        }
        if (last == null) {
            return result;
        }
        result.latitude = last.getLatitude();
        result.longitude = last.getLongitude();
        Address address = option.isNeedAddress ? GeoCoder.lookUp(result.latitude, result.longitude) : null;
        if (address != null) {
            result.province = address.getAdminArea();
            result.city = address.getLocality();
            result.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        }
        return result;
    }
}
