/*
 * Holds one saved address as plain text fields with getters and setters and no logic of its own.
 * name and mobile are the contact details and zipcode the postal code. The three region ids carry
 * the same names as City.CityID and Area.DistrictID. Any field that is never set stays null, so
 * callers reading it must allow for null.
 */
package com.fn.www.enty;

/**
 * One saved address from user&ctrl=Receiptaddress. SSX is the province/city/district text and
 * address the street part; defauls is "1" for the default address.
 */
public class AddressManager {
    public String id;
    public String name;
    public String mobile;
    public String zipcode;
    public String SSX;
    public String address;
    /**
     * Test with "1".equals(defauls), which stays false when the field is null.
     */
    public String defauls;
    /**
     * The ids are text like every other field, so comparing them takes equals rather than ==.
     */
    public String ProvinceID;
    public String CityID;
    public String DistrictID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getSSX() {
        return SSX;
    }

    public void setSSX(String SSX) {
        this.SSX = SSX;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDefauls() {
        return defauls;
    }

    public void setDefauls(String defauls) {
        this.defauls = defauls;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String ProvinceID) {
        this.ProvinceID = ProvinceID;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String CityID) {
        this.CityID = CityID;
    }

    public String getDistrictID() {
        return DistrictID;
    }

    public void setDistrictID(String DistrictID) {
        this.DistrictID = DistrictID;
    }
}
