// Stand-in for Baidu's panorama SDK MKGeneralListener (not available here).
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int state);
}
