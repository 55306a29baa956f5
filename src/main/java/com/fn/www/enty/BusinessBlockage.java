package com.fn.www.enty;

/**
 * One entry of the shop's frozen funds (sellShop&ctrl=frozen_capital data[]): what the amount is
 * held for, the amount, and when it was frozen. All values are kept as the text the server sends.
 */
public class BusinessBlockage {
    public String id;
    public String detail;
    public String money;
    public String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
