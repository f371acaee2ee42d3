/*
 * Payment states an OrderVO can report through payStatus.
 */
package com.elnorex.phonelocation.net.net.constants;

public enum PayStatusEnum {
    PENDING, PAID, REFUNDED, CLOSED
}
