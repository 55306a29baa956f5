package com.fn.www.enty;

/**
 * One VIP upgrade package from the upgrade list: its id, price and level name.
 */
public class UpdateVip {
    public String id;
    public String price;
    public String vipname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVipname() {
        return vipname;
    }

    public void setVipname(String vipname) {
        this.vipname = vipname;
    }
}
