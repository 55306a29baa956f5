/*
 * Stand-in for the Alibaba trade SDK (see AlibabaSDK): Taobao's item and trade pages can't be
 * shown here, so every show ends in onFailure, unpaid.
 */
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.page.Page;

public class TradeService {
    public static final int UNAVAILABLE = -1;

    /**
     * options stands for the SDK's page settings; the app passes none.
     */
    public void show(Page page, TaokeParams taokeParams, Activity activity, Object options,
                     TradeProcessCallback callback) {
        callback.onFailure(UNAVAILABLE, "Taobao pages are not available: " + page.getUrl());
    }
}
