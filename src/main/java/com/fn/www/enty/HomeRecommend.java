/*
 * Holds one recommended product as twelve public string fields with matching getters and setters.
 * Values are kept exactly as set, nothing is derived from another field, and fields never set read
 * as null.
 */
package com.fn.www.enty;

public class HomeRecommend {
    public String zhe;//折扣
    public String fcommission;//分佣比
    public String fbili;//返现比

    /**
     * postage is stored as text and is not combined with any price here.
     */
    public String postage;//邮费

    public String id;

    /**
     * commission and fcommission are separate fields. Setting one leaves the other untouched.
     */
    public String commission;

    public String goods_img;
    /**
     * The two price fields are strings. To compare them numerically, parse both first, since as
     * text "100" orders before "20".
     */
    public String goods_cost_price;
    public String goods_price;
    public String goods_title;
    public String fnuo_id;

    /**
     * These accessors come before the goods_type field they use, which Java allows within a class.
     */
    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String goods_type;//商品类型

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZhe() {
        return zhe;
    }

    public void setZhe(String zhe) {
        this.zhe = zhe;
    }

    public String getFbili() {
        return fbili;
    }

    public void setFbili(String fbili) {
        this.fbili = fbili;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }
}
