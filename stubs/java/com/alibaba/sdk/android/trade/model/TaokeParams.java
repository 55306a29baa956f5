/*
 * Stand-in for the Alibaba trade SDK (see AlibabaSDK): the affiliate id a page is shown under.
 */
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {
    public String pid;
}
