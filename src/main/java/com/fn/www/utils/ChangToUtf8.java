package com.fn.www.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Turns text into its UTF-8 URL-encoded form, so it can be sent safely. Empty text stays empty.
 */
public class ChangToUtf8 {

    public static String getUTF8XMLString(String xml) {
        String xmlUTF8 = "";
        try {
            xmlUTF8 = URLEncoder.encode(xml, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return xmlUTF8;
    }
}
