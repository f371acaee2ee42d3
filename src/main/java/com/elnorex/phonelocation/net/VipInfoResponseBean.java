/*
 * Describes the vip_info reply, whose payload type is the nested VipInfo. VipInfo holds a VIP flag
 * plus start time, end time and name strings. Its setters return the same VipInfo, so calls can be
 * chained.
 */
package com.elnorex.phonelocation.net;

public class VipInfoResponseBean extends ResponseBaseBean<VipInfoResponseBean.VipInfo> {
    /**
     * VipInfo is not static, so creating one outside this class needs an enclosing
     * VipInfoResponseBean instance.
     */
    public class VipInfo {
        private boolean vip;

        public boolean isVip() {
            return vip;
        }

        public VipInfo setVip(boolean vip) {
            this.vip = vip;
            return this;
        }

        public String getStarttime() {
            return starttime;
        }

        public VipInfo setStarttime(String starttime) {
            this.starttime = starttime;
            return this;
        }

        public String getEndtime() {
            return endtime;
        }

        public VipInfo setEndtime(String endtime) {
            this.endtime = endtime;
            return this;
        }

        public String getVipname() {
            return vipname;
        }

        public VipInfo setVipname(String vipname) {
            this.vipname = vipname;
            return this;
        }

        private String starttime;
        private String endtime;
        private String vipname;

        @Override
        public String toString() {
            // Builds its text through the getters, so unset strings print as null.
            return "VipInof[vip:" + isVip() + ",startTime:" + getStarttime() + ",endTime:" + getEndtime() + ",vipname:" + getVipname()+"]";
        }
    }
}
