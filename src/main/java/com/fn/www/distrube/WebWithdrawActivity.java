/*
 * Shows the web page passed in the url extra inside a WebView, with JavaScript and DOM storage
 * switched on. The toolbar back button and the hardware back key both go through goBack, which
 * steps back through the page history before it closes the screen.
 */
package com.fn.www.distrube;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/**
 * 提现: the withdraw web page given in extra "url", shown inside the app.
 */
public class WebWithdrawActivity extends BaseActivity implements View.OnClickListener {

    private MQuery mq;
    private WebView web;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_withdraw);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("提现");
        mq.id(R.id.back).clicked(this);
        web = (WebView) findViewById(R.id.withdraw_web);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        // LOAD_DEFAULT uses cached pages while they are valid and the network otherwise.
        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Links stay in this view.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself instead of handing it to
                // another app.
                return false;
            }
        });
    }

    @Override
    public void initView() {
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                goBack();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling never finishes the
        // activity while pages remain in the history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back steps through the page history first, then closes.
     */
    private void goBack() {
        if (web.canGoBack()) {
            web.goBack();
        } else {
            finish();
        }
    }
}
