/*
 * Carries one record as six private text fields behind getter and setter pairs. Nothing is
 * validated or converted, and fields never set read as null.
 */
package com.fn.www.enty;

public class Bill {
    private String id;

    private String interal;

    private String detail;

    /**
     * time1 and time2 are plain strings. No format is checked and no order between them is
     * enforced, so any date handling belongs to the caller.
     */
    private String time1;

    private String time2;

    private String type2;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInteral() {
        return interal;
    }

    public void setInteral(String interal) {
        this.interal = interal;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }
}
