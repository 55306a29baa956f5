package com.fn.www.enty;

/**
 * One row of the seller's own sales orders (sellShop&ctrl=orderManagement data[]): the goods
 * picture, the goods description, its price, and the order id that opens the order detail.
 */
public class SaleOrderGrid {
    public String id;
    public String goods_img;
    public String goodsInfo;
    public String goods_price;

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

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }
}
