package com.fn.www.enty;

/**
 * One row of the province list (city&ctrl=getProvince): its id and name.
 */
public class Province {
    public String ProvinceID;
    public String ProvinceName;

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String ProvinceID) {
        this.ProvinceID = ProvinceID;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String ProvinceName) {
        this.ProvinceName = ProvinceName;
    }
}
