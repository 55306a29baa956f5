package com.fn.www.enty;

/**
 * One row of a province's city list (city&ctrl=getCity): its id and name.
 */
public class City {
    public String CityID;
    public String CityName;

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String CityID) {
        this.CityID = CityID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }
}
