/*
 * Request body for getFollowList: it adds a longitude, a latitude, a network name and an address
 * to the inherited BaseDto fields, set either through the four-argument constructor or the
 * setters.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class FollowFriendDto extends BaseDto {
    private double logituide;
    private double latituide;
    private String netName;
    private String address;

    public double getLogituide() {
        return logituide;
    }

    public void setLogituide(double logituide) {
        this.logituide = logituide;
    }

    public double getLatituide() {
        return latituide;
    }

    public void setLatituide(double latituide) {
        this.latituide = latituide;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public FollowFriendDto(double logituide, double latituide, String netName, String address) {
        this.logituide = logituide;
        this.latituide = latituide;
        this.netName = netName;
        this.address = address;
    }

    /**
     * The no-argument form leaves both coordinates at 0.0 and both strings null until the setters
     * are called.
     */
    public FollowFriendDto() {
    }

    /**
     * Prints only the four fields declared here, not those inherited from BaseDto.
     */
    @Override
    public String toString() {
        return "FollowFriendDto{" +
                "logituide=" + logituide +
                ", latituide=" + latituide +
                ", netName='" + netName + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
