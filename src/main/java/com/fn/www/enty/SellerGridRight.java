/*
 * Holds one store tile of the takeout category grid as five public text fields with getter and
 * setter pairs.
 */
package com.fn.www.enty;

/**
 * One takeout store in the category grid; is_open is "1" while the store takes orders.
 */
public class SellerGridRight {
    public String id;
    public String storename;
    public String logo;
    /**
     * Test this with "1".equals(is_open). A null field then gives false instead of the
     * NullPointerException that is_open.equals("1") would throw.
     */
    public String is_open;
    public String cid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
