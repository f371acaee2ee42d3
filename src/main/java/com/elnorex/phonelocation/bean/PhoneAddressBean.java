/*
 * Gson model of a geocoder reply: a status string and a nested result holding a phone number and a
 * location with longitude and latitude as doubles.
 */
package com.elnorex.phonelocation.bean;

/**
 * 百度 geocoder 的结果
 */
public class PhoneAddressBean {
    private String status;
    /**
     * Stays null when the JSON has no result object, so getResult().getLocation() needs a check
     * first.
     */
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String phoneNumber;
        private LocationBean location;

        /**
         * phoneNumber has a setter but no getter.
         */
        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public LocationBean getLocation() {
            return location;
        }

        public static class LocationBean {
            private double lng;
            private double lat;

            public double getLng() {
                return lng;
            }

            public double getLat() {
                return lat;
            }
        }
    }
}
