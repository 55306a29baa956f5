package com.fn.www.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.utils.T;

/**
 * Every reply is {"success": "1" or "0", "msg": ..., "data": ...}. A reply passes when the request
 * went through and success is "1"; otherwise the user is told why and the caller skips it.
 */
public class NetResult {
    public static boolean isSuccess(Context context, boolean isSuccess, String object, VolleyError error) {
        if (!isSuccess || object == null) {
            T.showMessage(context, context.getString(R.string.serverError));
            return false;
        }
        JSONObject json;
        try {
            json = JSONObject.parseObject(object);
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            T.showMessage(context, context.getString(R.string.serverError));
            return false;
        }
        if (!"1".equals(json.getString("success"))) {
            String msg = json.getString("msg");
            if (msg != null && !msg.isEmpty()) {
                T.showMessage(context, msg);
            }
            return false;
        }
        return true;
    }
}
