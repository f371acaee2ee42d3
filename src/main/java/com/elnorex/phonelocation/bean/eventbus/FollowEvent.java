/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class FollowEvent {
}
