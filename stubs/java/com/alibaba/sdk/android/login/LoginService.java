/*
 * Stand-in for the Alibaba sign-in SDK (see AlibabaSDK): there is no Taobao session here, so
 * logging out succeeds at once.
 */
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LogoutCallback;

public class LoginService {
    public void logout(Activity activity, LogoutCallback callback) {
        callback.onSuccess();
    }
}
