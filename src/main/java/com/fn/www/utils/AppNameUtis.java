/*
 * Reads the stored "fan_name" preference, giving empty text when unset.
 */
package com.fn.www.utils;

import com.fn.www.push.MyApplication;

public class AppNameUtis {

    public static String getFanliName() {
        String name = SPUtils.getPrefString(MyApplication.getContext(), "fan_name", "");
        return name;
    }
}
