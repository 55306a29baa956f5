package com.fn.www.enty;

import java.io.Serializable;

/**
 * One takeout cart row (data[0].list[] of the cart request). Serializable so the checked-out rows
 * can travel in an Intent.
 */
public class CarPop implements Serializable {
    public String id;
    public String goods_title;
    public String goods_number;
    public String goods_price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }
}
