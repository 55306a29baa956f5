package com.fn.www.enty;

/**
 * One store from the store search (act=shop): its logo and name are shown.
 */
public class SearchStore {
    public String logo;
    public String storename;

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
