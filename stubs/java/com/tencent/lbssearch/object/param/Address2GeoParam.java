/*
 * Small stand-in for the Tencent map web-service search (com.tencent.lbssearch), which can't be had
 * here. It keeps only the members the app calls and answers from a small place list in code.
 */
package com.tencent.lbssearch.object.param;

/**
 * An address-to-coordinates query.
 */
public class Address2GeoParam {
    private String address;

    public Address2GeoParam address(String address) {
        this.address = address;
        return this;
    }

    public String getAddress() {
        return address;
    }
}
