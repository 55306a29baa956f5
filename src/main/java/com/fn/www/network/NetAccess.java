package com.fn.www.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fn.www.R;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.Map;

/**
 * One POST to the shop's API on Volley. The reply reaches the listener on the main thread with the
 * flag that was set, so one listener can tell its requests apart.
 * <p>
 * When the system property {@link #SERVER} holds a base URL (such as http://127.0.0.1:8080/), each
 * request keeps its path and query and goes to that base instead of the host it names.
 */
public class NetAccess {
    public static final String SERVER = "shop.server";

    public interface NetAccessListener {
        void onAccessComplete(boolean success, String object, VolleyError error, String flag);
    }

    private static RequestQueue queue;

    private final Context context;
    private String flag = "";
    private Map<String, String> params = new HashMap<>();
    private boolean showDialog = true;

    private NetAccess(Context context) {
        this.context = context;
    }

    public static NetAccess request(Context context) {
        return new NetAccess(context);
    }

    private static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public NetAccess setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public NetAccess setParams(Map<String, String> map) {
        params = map;
        return this;
    }

    /**
     * The map with the login token added.
     */
    public NetAccess setParams2(Map<String, String> map) {
        map.put("token", Token.getToken(context));
        params = map;
        return this;
    }

    /**
     * The map with the login token added, for the seller's calls.
     */
    public NetAccess setParams3(Map<String, String> map) {
        return setParams2(map);
    }

    public NetAccess showDialog(boolean show) {
        showDialog = show;
        return this;
    }

    public void clearCache(String url) {
        if (url == null) {
            queue(context).getCache().clear();
        } else {
            queue(context).getCache().remove(url);
        }
    }

    /**
     * The URL that is really asked: the written one, or its path and query on the set server.
     */
    public static String target(String url) {
        String base = System.getProperty(SERVER);
        if (base == null || base.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String query = uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery();
        return base.replaceAll("/+$", "") + (path.isEmpty() ? "/" : path) + query;
    }

    public void byPost(String url, final NetAccessListener listener) {
        final ProgressDialog dialog = showDialog && context instanceof Activity
                && !((Activity) context).isFinishing() ? new ProgressDialog(context) : null;
        if (dialog != null) {
            dialog.setMessage(context.getString(R.string.loading_tips));
            dialog.show();
        }
        final Map<String, String> sent = params;
        StringRequest request = new StringRequest(Request.Method.POST, target(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismiss(dialog);
                        listener.onAccessComplete(true, response, null, flag);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(dialog);
                listener.onAccessComplete(false, null, error, flag);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return sent;
            }
        };
        request.setShouldCache(false);
        queue(context).add(request);
    }

    private void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the activity that showed it is gone
            }
        }
    }
}
