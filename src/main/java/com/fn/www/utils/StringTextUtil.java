/*
 * Turns a numeric string into styled price text. Empty, null or non-numeric input becomes "0.00",
 * and a whole number gets ".00" added; both cases run through the method again. The integer part
 * is drawn at 15sp and the part from the dot on at 13sp, and the whole string is colored and set
 * to a normal typeface.
 */
package com.fn.www.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.regex.Pattern;

public class StringTextUtil {

    public static SpannableString formatTextNumString(String str){
        SpannableString spannableStringBuilder;
        if (str == null || str.equals("")){
            spannableStringBuilder = formatTextNumString("0.00");
        } else if (!Pattern.compile("^[-+]?\\d+(\\.\\d+)?$").matcher(str).matches()){
            spannableStringBuilder = formatTextNumString("0.00");
        } else {
            spannableStringBuilder = new SpannableString(str);
            if (str.contains(".")){
                String[] list = str.split("\\.");
                if (list[0] != null){
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(15,true),0,list[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (list[1] != null && !"".equals(list[1])){
                    // The 13sp span starts at list[0].length(), which is the dot's index, so the
                    // dot is drawn at the smaller size along with the fraction.
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(13,true),list[0].length(),str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#F21457")),0,spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
                    spannableStringBuilder.setSpan(styleSpan,0,spannableStringBuilder.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableStringBuilder = formatTextNumString(str + "00");
                }
            } else {
                // For example, "12" becomes "12.00": characters 0–2 are drawn at 15sp and
                // characters 2–5 (".00") at 13sp.
                spannableStringBuilder = formatTextNumString(str + ".00");
            }
        }
        return spannableStringBuilder;
    }
}
