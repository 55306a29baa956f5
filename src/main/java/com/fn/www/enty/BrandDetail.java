/*
 * Holds one product entry as fourteen public string fields that also have getter and setter pairs.
 * Reading or writing a field directly has the same effect as using its accessor. No value is
 * parsed or checked, and fields never set stay null.
 */
package com.fn.www.enty;

public class BrandDetail {
    public String id;

    public String goods_img;

    /**
     * goods_price, goods_sales and goods_cost_price stay as text. No relation between the two
     * prices is checked, so any pair of values is stored just the same.
     */
    public String goods_price;
    public String goods_sales;

    public String goods_cost_price;

    public String goods_title;
    /**
     * This is a string rather than a boolean, so whatever marker the data uses is kept as is.
     * Callers must compare the exact text.
     */
    public String is_mylike;
    public String fcommission;
    public String fbili;
    public String zhe;

    /**
     * jd_url, highcommission_wap_url and open_iid are independent strings. Setting one neither
     * clears nor fills the others, so an instance can hold several of them at once.
     */
    public String jd_url;
    public String highcommission_wap_url;
    public String shop_type;
    public String open_iid;

    public String getOpen_iid() {
        return open_iid;
    }

    public void setOpen_iid(String open_iid) {
        this.open_iid = open_iid;
    }

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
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

    public String getJd_url() {
        return jd_url;
    }

    public void setJd_url(String jd_url) {
        this.jd_url = jd_url;
    }

    public String getHighcommission_wap_url() {
        return highcommission_wap_url;
    }

    public void setHighcommission_wap_url(String highcommission_wap_url) {
        this.highcommission_wap_url = highcommission_wap_url;
    }

    public String getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }
}
