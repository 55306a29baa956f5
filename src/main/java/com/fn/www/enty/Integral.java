package com.fn.www.enty;

/**
 * One row of the capital detail list (data.list[] of getCapitalDetail): what it was for, the
 * amount earned or spent, and when. Field names follow the user bill record (enty.Bill).
 */
public class Integral {
    public String id;
    public String detail;
    public String interal;
    public String time1;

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

    public String getInteral() {
        return interal;
    }

    public void setInteral(String interal) {
        this.interal = interal;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }
}
