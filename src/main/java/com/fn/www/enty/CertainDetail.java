/*
 * One goods line on the order confirmation screen, holding the image, title, price and count that
 * a row displays. All four stay as the text they were set to, so any total has to be computed by
 * parsing price and number.
 */
package com.fn.www.enty;

/**
 * One goods line of a store on the order confirmation screen (data.store[].list[]).
 */
public class CertainDetail {
    public String goods_img;
    public String goods_title;
    public String goods_price;
    public String goods_number;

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

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }
}
