// Stand-in for Baidu's location SDK BDLocation (a device service, not available here). As in the SDK, a failed fix
// carries latitude and longitude Double.MIN_VALUE, and the address fields stay null when no address was found.
package com.baidu.location;

public class BDLocation {
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    String province;
    String city;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
