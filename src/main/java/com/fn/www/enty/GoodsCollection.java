/*
 * Holds one collected item as six public string fields with getters and setters. Fields never set
 * read as null.
 */
package com.fn.www.enty;

public class GoodsCollection {
    /**
     * The goodsId accessors come before the field they use. Field declaration order within a class
     * does not affect them.
     */
    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public  String id;
    public  String goodsId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * These three fields start with a capital letter while their accessors use names like
     * goods_img. Code that maps by field name sees Goods_img, but code that maps by accessor sees
     * goods_img.
     */
    public String Goods_img;
    public String Goods_title;
    public String Goods_price;
    public String storename;
    public String getGoods_img() {
        return Goods_img;
    }
    public void setGoods_img(String goods_img) {

        Goods_img = goods_img;
    }
    public String getGoods_title() {
        return Goods_title;
    }

    public void setGoods_title(String goods_title) {
        Goods_title = goods_title;
    }

    public String getGoods_price() {
        return Goods_price;
    }

    public void setGoods_price(String goods_price) {
        Goods_price = goods_price;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }
}
