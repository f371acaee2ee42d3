/*
 * Holds the gold_info reply fields, which ResponseManager maps to this class. It pairs a gold
 * amount with two boolean flags, each exposed by a plain getter and setter.
 */
package com.elnorex.phonelocation.net;

public class GoldInfoResponseBean extends ResponseBaseBean<GoldInfoResponseBean> {
    /**
     * The amount is kept as a String, so callers must parse it themselves.
     */
    private String gold;
    private boolean qiandao;
    private boolean yuedu;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public boolean isQiandao() {
        return qiandao;
    }

    public void setQiandao(boolean qiandao) {
        this.qiandao = qiandao;
    }

    public boolean isYuedu() {
        return yuedu;
    }

    public void setYuedu(boolean yuedu) {
        this.yuedu = yuedu;
    }
}
