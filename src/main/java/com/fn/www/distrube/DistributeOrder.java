/*
 * A plain bean whose fields are all Strings with matching getter and setter pairs, filled by
 * property name from the reply's JSON keys such as goods_title and createDate.
 * DistrubuteOrderAdapter reads every field except id for display.
 */
package com.fn.www.distrube;

/**
 * One distribution order: the goods bought (goods_title, goods_img, goods_price), the buyer
 * (nickname), the commission it earns, its status and createDate (unix seconds as text). Filled by
 * fastjson from the order list reply.
 */
public class DistributeOrder {
    /**
     * DistrubuteOrderAdapter does not read id; rows show orderId as the order number.
     */
    private String id;

    private String orderId;

    private String goods_title;

    private String goods_img;

    /**
     * goods_price and commission are kept as text and shown as sent, with ￥ and 元 labels added by
     * the adapter.
     */
    private String goods_price;

    private String nickname;

    private String commission;

    private String status;

    /**
     * The adapter multiplies this by 1000 to build a Date and shows the raw text when it does not
     * parse as a number.
     */
    private String createDate;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
