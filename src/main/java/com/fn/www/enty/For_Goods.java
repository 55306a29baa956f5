/*
 * Holds one product record as twenty public string fields, each with a getter and setter that
 * share the same value with direct field access. No field is derived from another: postage does
 * not follow freight_num, and fcommission does not follow fbili or the prices, so the caller alone
 * keeps them consistent. Nothing is parsed or checked, and fields never set read as null.
 */
package com.fn.www.enty;

public class For_Goods {
    public String zhe;//折扣
    /*返现价*/public String fcommission;
    /*返现比*/public String fbili;

    /*邮费*/    public String postage;

    public String id;

    public String commission;

    /**
     * The image, price and title values are raw strings. Any sum or comparison of goods_price and
     * goods_cost_price needs parsing, with null and non-numeric text handled, because
     * Double.parseDouble throws on both.
     */
    public String goods_img;
    public String goods_cost_price;
    public String goods_price;
    public String goods_title;
    /**
     * fnuo_id, open_iid and id are unrelated as far as this code goes. Setting one never sets
     * another, so check the specific identifier you need for null.
     */
    public String fnuo_id;
    public String open_iid;
    /**
     * jd_url and highcommission_wap_url are independent. An instance may carry either, both or
     * neither.
     */
    public String jd_url;
    public String highcommission_wap_url;
    public String is_mylike;
    public String goods_sales;
    /*类型*/ public String shop_type;


    public String lirun;
    public String freight_num;//运费基数
    /**
     * stock is text, so a string comparison puts "10" before "9". Convert it to a number first.
     */
    public String stock;//库存

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getFreight_num() {
        return freight_num;
    }

    public void setFreight_num(String freight_num) {
        this.freight_num = freight_num;
    }

    public String getLirun() {
        return lirun;
    }

    public void setLirun(String lirun) {
        this.lirun = lirun;
    }

    /**
     * The shop_type getter and setter are separated in the file, yet both act on the same field.
     */
    public String getShop_type() {
        return shop_type;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getHighcommission_wap_url() {
        return highcommission_wap_url;
    }

    public void setHighcommission_wap_url(String highcommission_wap_url) {
        this.highcommission_wap_url = highcommission_wap_url;
    }

    public String getJd_url() {
        return jd_url;
    }

    public void setJd_url(String jd_url) {
        this.jd_url = jd_url;
    }

    public String getOpen_iid() {
        return open_iid;
    }

    public void setOpen_iid(String open_iid) {
        this.open_iid = open_iid;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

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
