/*
 * Small stand-in for the Tencent map web-service search (com.tencent.lbssearch), which can't be had
 * here. It keeps only the members the app calls and answers from a small place list in code.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a suggestion query: the matching places.
 */
public class SuggestionResultObject extends BaseObject {
    public List<SuggestionData> data = new ArrayList<SuggestionData>();

    public static class SuggestionData {
        public String title;
        public String address;
        public String province;
        public String city;
        public String district;
    }
}
