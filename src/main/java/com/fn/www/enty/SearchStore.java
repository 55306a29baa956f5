package com.fn.www.enty;

/**
 * One store from the store search (act=shop). Only its logo is shown.
 */
public class SearchStore {
    public String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
