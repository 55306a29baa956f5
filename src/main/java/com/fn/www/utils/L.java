/*
 * i always logs under the fixed tag "fn" at info level, while d and v log under the tag the caller
 * passes.
 */
package com.fn.www.utils;

import android.util.Log;

import com.fn.www.BuildConfig;

/**
 * Debug log, written only while BuildConfig.LOG_DEBUG is on.
 */
public class L {
    private static final String TAG = "fn";

    public static void i(String msg) {
        if (BuildConfig.LOG_DEBUG) Log.i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) Log.v(tag, msg);
    }
}
