/*
 * Features a product or user may hold; LOCATION is the only one.
 */
package com.elnorex.phonelocation.net.net.constants;

public enum FeatureEnum {
    LOCATION
}
