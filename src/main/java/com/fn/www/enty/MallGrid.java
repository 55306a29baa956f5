/*
 * Holds one shop entry as five public string fields with getters and setters. Fields never set are
 * null, and nothing is checked.
 */
package com.fn.www.enty;

public class MallGrid {
    public String id;

    public String scdg_logo;

    public String shop_name;

    public String scdg_dizhi;

    /**
     * scdg_bili is text, so parse it before numeric use. Compared as strings, "5" orders after
     * "10".
     */
    public String scdg_bili;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScdg_logo() {
        return scdg_logo;
    }

    public void setScdg_logo(String scdg_logo) {
        this.scdg_logo = scdg_logo;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getScdg_dizhi() {
        return scdg_dizhi;
    }

    public void setScdg_dizhi(String scdg_dizhi) {
        this.scdg_dizhi = scdg_dizhi;
    }

    public String getScdg_bili() {
        return scdg_bili;
    }

    public void setScdg_bili(String scdg_bili) {
        this.scdg_bili = scdg_bili;
    }
}
