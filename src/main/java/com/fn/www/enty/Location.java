package com.fn.www.enty;

/**
 * One service network point from register&ctrl=GetDot: WID is its id, WName its name.
 */
public class Location {
    public String WID;
    public String WName;

    public String getWID() {
        return WID;
    }

    public void setWID(String WID) {
        this.WID = WID;
    }

    public String getWName() {
        return WName;
    }

    public void setWName(String WName) {
        this.WName = WName;
    }
}
