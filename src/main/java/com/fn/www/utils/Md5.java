package com.fn.www.utils;

import java.security.MessageDigest;

public class Md5 {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes, as the server stores passwords.
     */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
