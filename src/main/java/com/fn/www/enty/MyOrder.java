/*
 * Carries one order, or one goods line of an order, as fifteen public text fields with getters and
 * setters. Which fields are filled depends on the reply that produced the row, and the rest stay
 * null. Status codes, dates and amounts all stay as strings for the screens to read, and nothing
 * here parses or checks them.
 */
package com.fn.www.enty;

/**
 * One order row from the order lists (user&ctrl=order, seller order lists) and one goods row
 * inside an order's detail (data[0].list[0].list). t is the mall status code as text: "1" unpaid,
 * "2" awaiting shipping, "3" awaiting receipt, "4" awaiting review. Taobao rows use ads_name,
 * createDate (epoch seconds), fcommission, goodsInfo and orderId instead of the goods fields.
 */
public class MyOrder {
    /**
     * id and orderId are kept apart, and this class does nothing to tie one to the other.
     */
    public String id;
    public String orderId;
    public String storename;
    /**
     * status and t are separate fields. The mall code sits in t, so branch on text, e.g.
     * "2".equals(t) for an order awaiting shipping.
     */
    public String status;
    public String t;
    public String goods_title;
    public String goods_img;
    public String goods_price;
    /**
     * goodsNum and goods_number are two distinct fields with no link in this class, so read the
     * one that the producing reply fills.
     */
    public String goodsNum;
    public String goods_number;
    public String stock;
    public String ads_name;
    /**
     * createDate is epoch seconds held as text. Java's millisecond date APIs need it parsed to a
     * long and multiplied by 1000, e.g. "1500000000" becomes 1500000000000 ms.
     */
    public String createDate;
    public String fcommission;
    public String goodsInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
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

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getAds_name() {
        return ads_name;
    }

    public void setAds_name(String ads_name) {
        this.ads_name = ads_name;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
