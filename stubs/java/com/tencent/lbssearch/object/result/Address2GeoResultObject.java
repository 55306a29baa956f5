/*
 * Small stand-in for the Tencent map web-service search (com.tencent.lbssearch), which can't be had
 * here. It keeps only the members the app calls and answers from a small place list in code.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

/**
 * Answer to an address-to-coordinates query: where the address lies and its administrative parts.
 */
public class Address2GeoResultObject extends BaseObject {
    public Address2GeoResult result;

    public static class Address2GeoResult {
        public Location location;
        public AddressComponent address_components;
    }

    public static class Location {
        public float lat;
        public float lng;

        @Override
        public String toString() {
            return lat + "," + lng;
        }
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }
}
