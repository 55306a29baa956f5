/*
 * Holds one store package card as six public text fields with getter and setter pairs, and has no
 * logic or checks between them.
 */
package com.fn.www.enty;

/**
 * One goods package of a local store (data.goodslist[] of the store detail).
 */
public class Local {
    public String goods_img;
    public String goods_title;
    /**
     * Like every field here, goods_sales is text, so parse it before summing or sorting. As
     * strings, "10" sorts before "9".
     */
    public String goods_sales;
    /**
     * BusinessHours keeps its capitalised spelling, unlike its snake_case neighbours, and the
     * accessors follow it (getBusinessHours, setBusinessHours).
     */
    public String BusinessHours;
    public String goods_price;
    public String goods_cost_price;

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

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getBusinessHours() {
        return BusinessHours;
    }

    public void setBusinessHours(String BusinessHours) {
        this.BusinessHours = BusinessHours;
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
}
