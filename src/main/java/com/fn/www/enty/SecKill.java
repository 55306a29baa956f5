/*
 * One class serves two reply shapes, so an instance has only the fields of its own shape filled
 * and the rest stay null. All twelve fields are public text with getter and setter pairs, and
 * nothing records which shape an instance holds.
 */
package com.fn.www.enty;

/**
 * Used for both flash-sale replies. A sale slot (data.app_miaosha_time[]) fills time, end_time
 * (epoch seconds) and str (the slot's label, e.g. "已开抢"). A sale item (getgoods, remind) fills the
 * goods fields, str ("马上抢" once the sale runs) and str2 (percent sold, or the start time).
 */
public class SecKill {
    public String time;
    /**
     * end_time is epoch seconds as text. The time left is end_time minus the current time in
     * seconds, e.g. an end_time of "1000" at a current time of 940 leaves 60 seconds.
     */
    public String end_time;
    /**
     * str means different things by shape: the slot label on a slot, and the button text on an
     * item. Read it according to the reply that filled the object.
     */
    public String str;
    public String id;
    public String fnuo_id;
    public String goods_type;
    public String goods_img;
    public String goods_title;
    public String goods_price;
    public String goods_cost_price;
    public String goods_sales;
    /**
     * str2 holds either a percent sold or a start time, so check which one it is before parsing it
     * as a number.
     */
    public String str2;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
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

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }
}
