/*
 * Models the vip_list reply, where the payload is a list of VipListBean groups. Each group holds a
 * title, a floor string and a list of VipTypListBean entries. Each entry holds a type number, a
 * name, a price, a current price, a time and a selection flag. The entry setters return the entry
 * for chaining, while the group setters return nothing.
 */
package com.elnorex.phonelocation.net;

import java.util.List;

public class VipListResponseBean extends ResponseBaseBean<List<VipListResponseBean.VipListBean>> {

    /**
     * VipListBean is static, so instances exist without an outer VipListResponseBean.
     */
    public static class VipListBean {
        private String title;
        private String floor;
        /**
         * The list stays null until it is set. The getter returns this same list reference, so
         * changes made through it alter this bean.
         */
        private List<VipTypListBean> vipTypList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public List<VipTypListBean> getVipTypList() {
            return vipTypList;
        }

        public void setVipTypList(List<VipTypListBean> vipTypList) {
            this.vipTypList = vipTypList;
        }

        /**
         * VipTypListBean is also static, so an entry can be built on its own and chained, e.g. new
         * VipTypListBean().setViptypeno(1).setSelected(true).
         */
        public static class VipTypListBean {
            private int viptypeno;
            private String viptypename;
            /**
             * Both prices are floats, so a value such as 0.1 is stored only approximately.
             */
            private float viptypeprice;
            private float viptypecurrentprice;
            private int viptime;
            /**
             * Defaults to false and changes only through setSelected.
             */
            private boolean isSelected;

            public boolean isSelected() {
                return isSelected;
            }

            public VipTypListBean setSelected(boolean selected) {
                isSelected = selected;
                return this;
            }

            public int getViptypeno() {
                return viptypeno;
            }

            public VipTypListBean setViptypeno(int viptypeno) {
                this.viptypeno = viptypeno;
                return this;
            }

            public String getViptypename() {
                return viptypename;
            }

            public VipTypListBean setViptypename(String viptypename) {
                this.viptypename = viptypename;
                return this;
            }

            public float getViptypeprice() {
                return viptypeprice;
            }

            public VipTypListBean setViptypeprice(float viptypeprice) {
                this.viptypeprice = viptypeprice;
                return this;
            }

            public float getViptypecurrentprice() {
                return viptypecurrentprice;
            }

            public VipTypListBean setViptypecurrentprice(float viptypecurrentprice) {
                this.viptypecurrentprice = viptypecurrentprice;
                return this;
            }

            public int getViptime() {
                return viptime;
            }

            public VipTypListBean setViptime(int viptime) {
                this.viptime = viptime;
                return this;
            }
        }
    }
}
