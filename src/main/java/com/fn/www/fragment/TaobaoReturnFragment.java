/*
 * Inflates its layout, sets up a WebView with JavaScript and DOM storage, then posts the login
 * token to TAOBAO and loads the URL from the reply into that WebView. getData and onAccessComplete
 * use mq and webView, both of which are assigned in initData. The request runs with its progress
 * dialog turned off.
 */
package com.fn.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseFragment;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.network.Urls;
import com.fn.www.utils.Token;

import java.util.HashMap;

/**
 * The Taobao-rebate child tab of ShoppingReturnFragment: asks the server for the user's Taobao
 * rebate page (TAOBAO, data.url) and shows it in a WebView.
 */
public class TaobaoReturnFragment extends BaseFragment implements NetAccess.NetAccessListener {
    /**
     * This is the root returned by createView, and MQuery and findViewById in initData search
     * inside it.
     */
    private View view;
    private MQuery mq;
    private WebView webView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_taobao_return, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        webView = (WebView) view.findViewById(R.id.taobao_return_web);
        // JavaScript and DOM storage are enabled for the loaded page. LOAD_DEFAULT lets the
        // WebView use its cache as the HTTP headers allow.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https stay in this WebView; other schemes are not followed.
                return !(url.startsWith("http:") || url.startsWith("https:"));
            }
        });
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(getActivity()));
        // The flag "url" tags the request. onAccessComplete does not check flags, since this is
        // the only request sent.
        mq.request().setParams(map).setFlag("url").showDialog(false).byPost(Urls.TAOBAO, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                // If the reply has no data object, getJSONObject returns null and getString throws
                // a NullPointerException, which lands in the catch below.
                String url = JSONObject.parseObject(object).getJSONObject("data").getString("url");
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            // Parse failures are only printed, so the WebView is left without a page and the user
            // gets no message.
            e.printStackTrace();
        }
    }
}
