/*
 * Request body for isCityFree, adding a public city name to the BaseDto fields.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class IsCityFreeDto extends BaseDto {
    public String city;

    public IsCityFreeDto(String city) {
        this.city = city;
    }
}
