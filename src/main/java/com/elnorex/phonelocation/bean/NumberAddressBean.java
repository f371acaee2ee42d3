/*
 * Mutable holder for a phone number's region: a type plus province, city and area strings. Each is
 * set and read on its own through plain getters and setters, with no validation.
 */
package com.elnorex.phonelocation.bean;

/**
 * 号码归属地
 */
public class NumberAddressBean {
    private String type;
    private String province;
    private String city;
    private String area;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
