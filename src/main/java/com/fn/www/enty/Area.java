package com.fn.www.enty;

/**
 * One row of a city's district list (city&ctrl=getDistrict): its id and name.
 */
public class Area {
    public String DistrictID;
    public String DistrictName;

    public String getDistrictID() {
        return DistrictID;
    }

    public void setDistrictID(String DistrictID) {
        this.DistrictID = DistrictID;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String DistrictName) {
        this.DistrictName = DistrictName;
    }
}
