/*
 * Screen width in pixels, from the context's current display metrics.
 */
package com.fn.www.utils;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
