/*
 * Throttles clicks app-wide through one static timestamp shared by every caller of both overloads.
 */
package com.fn.www.utils;

public class ClickLimit {

    private static long lastClickTime = 0;

    /**
     * 防止多次点击
     */
    public static boolean canClick() {
        return canClick(300);
    }

    /**
     * 防止多次点击
     *
     * @param value ms
     * @return true 如果第一次点或者点的时候超过了value的时间
     */
    public static boolean canClick(int value) {
        boolean isFast = false;
        // Starting from 0, the first call always passes; with 300, a click 200 ms later fails and
        // leaves the timestamp unchanged.
        if ((System.currentTimeMillis() - lastClickTime) > value) {
            isFast = true;
            lastClickTime = System.currentTimeMillis();
        }
        return isFast;
    }
}
