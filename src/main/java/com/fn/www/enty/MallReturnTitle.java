/*
 * Pairs scdg_fenlei_id with scdg_fenlei as two public strings with plain accessors. Neither is
 * derived from the other.
 */
package com.fn.www.enty;

public class MallReturnTitle {
    public String scdg_fenlei_id;
    public String scdg_fenlei;

    public String getScdg_fenlei_id() {
        return scdg_fenlei_id;
    }

    public void setScdg_fenlei_id(String scdg_fenlei_id) {
        this.scdg_fenlei_id = scdg_fenlei_id;
    }

    public String getScdg_fenlei() {
        return scdg_fenlei;
    }

    public void setScdg_fenlei(String scdg_fenlei) {
        this.scdg_fenlei = scdg_fenlei;
    }
}
