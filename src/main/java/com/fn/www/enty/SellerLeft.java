package com.fn.www.enty;

/**
 * One takeout store category: id is sent as cid, names is the label, banner is shown above the
 * store grid.
 */
public class SellerLeft {
    public String id;
    public String names;
    public String banner;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
