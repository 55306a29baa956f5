/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: only the
 * members the app calls. QQ and WeChat sign-in can't be had here, so this stand-in signs the
 * device in as one local account per platform: authorising always completes, and the platform
 * profile is that account's (an openid kept in this app's preferences, a plain nickname). That lets
 * the app's own third-party login call run. Callbacks arrive on the main thread, as the SDK's do.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    private String openid(SHARE_MEDIA platform) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
        String key = "openid_" + platform;
        String id = prefs.getString(key, null);
        if (id == null) {
            id = platform.toString().toLowerCase() + "_" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        data.put("uid", openid(platform));
        data.put("openid", openid(platform));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        data.put("openid", openid(platform));
        if (platform == SHARE_MEDIA.QQ) {
            data.put("screen_name", "QQ用户");
            data.put("gender", "男");
            data.put("province", "");
            data.put("city", "");
            data.put("profile_image_url", "");
        } else {
            data.put("nickname", "微信用户");
            data.put("headimgurl", "");
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /**
     * The SDK reads the platform app's answer here; this stand-in answers at once instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
