package com.fn.www.utils;

public class SystemTime {
    /**
     * The current time in whole seconds, as text, to compare with the server's end_time values.
     */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
