// Stand-in for Baidu's search SDK ReverseGeoCodeResult (a map service, not available here): filled from
// an android.location.Address by GeoCoder.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    String address;
    String sematicDescription;
    AddressComponent addressDetail = new AddressComponent();

    public String getAddress() {
        return address;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /**
     * Only city is kept; Baidu's AddressComponent also has province, district and street.
     */
    public static class AddressComponent {
        public String city;
    }
}
