/*
 * Stand-in for the Alibaba (Baichuan) trade and sign-in SDK (com.alibaba.sdk.android), which no
 * registry serves: only the members the app calls. The Taobao trade pages and the Taobao sign-in
 * can't be had here: showing a page fails with a message, logging out always succeeds (there is no
 * Taobao session to end).
 */
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.trade.TradeService;

public class AlibabaSDK {
    private static final TradeService TRADE = new TradeService();
    private static final LoginService LOGIN = new LoginService();

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == TradeService.class) {
            return (T) TRADE;
        }
        if (type == LoginService.class) {
            return (T) LOGIN;
        }
        return null;
    }
}
