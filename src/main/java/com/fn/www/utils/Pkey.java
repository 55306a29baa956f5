/*
 * Preference key names shared across the app; fan_name and pid match the literal keys that
 * AppNameUtis and Pid read.
 */
package com.fn.www.utils;

public class Pkey {
    public static final String token = "token";
    public static final String district = "district";
    public static final String yzname = "yzname";
    public static final String city="city";
    public static final String is_city="is_city";
    public static final String loginname="loginname";
    public static final String yzidcar="yzidcar";
    public static final String pid = "pid";
    public static final String fan_name = "fan_name";

}
