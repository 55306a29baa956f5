/*
 * Reads the login token that SPUtils stores under the key "token", where "" means no one is logged
 * in, so isLogin is true for any non-empty value. The "New" variants do the same lookup but use
 * MyApplication's context instead of one passed in by the caller.
 */
package com.fn.www.utils;

import android.content.Context;

import com.fn.www.push.MyApplication;

public class Token {
    public static String getToken(Context context) {
        return SPUtils.getPrefString(context, "token", "");
    }

    public static boolean isLogin(Context context) {
        return !SPUtils.getPrefString(context, "token", "").equals("");
    }

    public static String getNewToken() {
        return SPUtils.getPrefString(MyApplication.getContext(), "token", "");
    }

    public static boolean getNewIsLogin() {
        return !SPUtils.getPrefString(MyApplication.getContext(), "token", "").equals("");
    }
}
