/*
 * Stand-in for the Alibaba trade SDK (see AlibabaSDK): a Taobao item's page by its item id.
 */
package com.alibaba.sdk.android.trade.page;

import java.util.Map;

public class ItemDetailPage extends Page {
    public ItemDetailPage(String itemId, Map<String, String> exParams) {
        super("item:" + itemId, exParams);
    }
}
