/*
 * Holds one product listing as fourteen private text fields, each reached only through its own
 * getter and setter pair. Values are stored and returned unchanged: nothing is parsed, trimmed or
 * checked, and any field never set reads as null. Instances share no state, so each one can be
 * filled and read independently.
 */
package com.fn.www.enty;

public class Baby_Onsell {
    private String goods_img;
    /**
     * Prices, sales and stock are kept as strings, so any arithmetic or comparison needs the
     * caller to convert first. Compared as text, "9.90" orders after "12.50", because '9' is
     * greater than '1'.
     */
    private String goods_price;
    private String goods_cost_price;
    private String commission;
    private String goods_type;
    private String goods_sales;
    private String goods_title;
    private String id;
    private String fcommission;
    private String fbili;
    private String zhe;
    private String stock;
    /**
     * This field is independent of fcommission: neither setter touches the other field, so setting
     * one leaves the other as it was.
     */
    private String fcommissionshow;
    private String detailurl;

    /**
     * The accessors come in a different order from the fields, but each getter reads, and each
     * setter writes, only the field with its own name.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getFbili() {
        return fbili;
    }

    public void setFbili(String fbili) {
        this.fbili = fbili;
    }

    public String getZhe() {
        return zhe;
    }

    public void setZhe(String zhe) {
        this.zhe = zhe;
    }

    public String getFcommissionshow() {
        return fcommissionshow;
    }

    public void setFcommissionshow(String fcommissionshow) {
        this.fcommissionshow = fcommissionshow;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }
}
