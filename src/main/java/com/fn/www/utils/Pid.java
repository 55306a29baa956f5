/*
 * Reads the stored pid preference once, when the class first loads; later changes to it are not
 * picked up.
 */
package com.fn.www.utils;

import com.fn.www.push.MyApplication;

public class Pid {
    public static final String pid = SPUtils.getPrefString(MyApplication.getContext(), "pid", "");

}
