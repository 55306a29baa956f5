/*
 * Stand-in for the Alibaba sign-in SDK (see AlibabaSDK).
 */
package com.alibaba.sdk.android.login.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
