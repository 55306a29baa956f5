/*
 * Holds one flash-sale card as six public text fields, each with a matching getter and setter.
 * There is no parsing or checking, and a field that is never set stays null.
 */
package com.fn.www.enty;

/**
 * One flash-sale card on the home tab. goods_type "0" is a Taobao item opened by fnuo_id.
 */
public class HomeSuper {
    public String id;
    public String goods_img;
    public String goods_price;
    /**
     * goods_price and goods_cost_price are two separate price strings, and nothing here relates
     * one to the other. Parse them before doing any arithmetic.
     */
    public String goods_cost_price;
    /**
     * Compare goods_type as text, e.g. "0".equals(goods_type), which gives false rather than
     * throwing when the field is null.
     */
    public String goods_type;
    public String fnuo_id;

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

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }
}
