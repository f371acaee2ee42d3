/*
 * Expiry length units; getDesc returns each unit's Chinese display word.
 */
package com.elnorex.phonelocation.net.net.constants;

public enum ExpireUnitEnum {
    DAY("天"), MONTH("个月"), YEAR("年");

    private final String desc;

    ExpireUnitEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
