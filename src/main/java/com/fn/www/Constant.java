package com.fn.www;

import com.fn.www.network.Urls;

public class Constant {
    /**
     * The web root that ends right after "act=", so callers append the act and its params.
     */
    public static String GetWebImageRoot() {
        return Urls.WEBAP;
    }
}
