/*
 * A feature the user holds, with an optional remaining-use count and an optional expiry time;
 * LoginVO carries a list of these.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import com.elnorex.phonelocation.net.net.constants.FeatureEnum;

import java.util.Date;

public class UserFeatureVO {
    private FeatureEnum feature;
    private boolean limitAmount;
    //剩余次数
    private int amount;
    private boolean limitExpireTime;
    private Date expireTime;

    public FeatureEnum getFeature() {
        return feature;
    }

    public boolean isLimitAmount() {
        return limitAmount;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * expireTime is a java.util.Date here, unlike the Timestamp fields of the other records.
     */
    public boolean isLimitExpireTime() {
        return limitExpireTime;
    }

    public Date getExpireTime() {
        return expireTime;
    }
}
