/*
 * A product offered for purchase: its id is what PayInterface.pay sends when confirming an order,
 * shown with the current and old price and the features it grants; checked is screen state only
 * and changes through its setter.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import java.util.List;

public class ProductVO {
    private long id;
    private String name;
    private String description;
    private double price;
    private double oldPrice;
    private List<ProductFeatureVO> productFeatures;
    //界面选中状态, 不传输
    private transient boolean checked;

    public long getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public List<ProductFeatureVO> getProductFeatures() {
        return productFeatures;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
