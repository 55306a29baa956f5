/*
 * Stand-in for the Alibaba trade SDK (see AlibabaSDK): a Taobao page by its URL.
 */
package com.alibaba.sdk.android.trade.page;

import java.util.Map;

public class Page {
    private final String url;

    public Page(String url, Map<String, ?> exParams) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
