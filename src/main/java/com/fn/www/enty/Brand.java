package com.fn.www.enty;

/**
 * A brand category (shop&ctrl=getcate: id, names) or a brand store listed in a category
 * (act=shop: id, names, logo). The id of a store opens its goods in BrandDetailActivity.
 */
public class Brand {
    public String id;
    public String names;
    public String logo;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
