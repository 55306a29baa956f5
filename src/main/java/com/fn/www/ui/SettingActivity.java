/*
 * Settings screen that routes taps to feedback, help, about and cache clearing, and logs the user
 * out. The logout row is hidden when no token is saved. Clearing the cache goes through a
 * confirmation popup. Its OK button sends message 0 to cleancachehandler, which shows a loading
 * dialog the user cannot cancel. About 2000 ms later, message 1 deletes cache and file data and
 * the network cache, dismisses the dialog and shows a toast. Logout calls the Alibaba SDK logout,
 * blanks the saved token, loads a page in the layout's web view and finishes.
 */
package com.fn.www.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.utils.DataCleanManager;
import com.fn.www.utils.SPUtils;
import com.fn.www.utils.T;

/**
 * @Description  设置界面  退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{
    private MQuery mq;
    private PopupWindow popWindow;
    private TextView cancel,ok;
    Dialog mdialog; //清除缓存弹窗
    private WebView webView;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.loginout).clicked(this);
        mq.id(R.id.title).text("设置");
        // The saved token serves as the logged-in flag, so with no token there is nothing to log
        // out of.
        if(SPUtils.getPrefString(SettingActivity.this,"token","").equals("")){
            mq.id(R.id.loginout).visibility(View.GONE);  //未登录时不需展示
        }
        mq.id(R.id.feedback).clicked(this); //意见反馈
        mq.id(R.id.help_ly).clicked(this); //帮助中心
        mq.id(R.id.clear).clicked(this); //清除缓存
        mq.id(R.id.update).clicked(this); //版本更新

    }

    @Override
    public void initView() {

    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
           case R.id.clear:   //清除缓存
               ShowPop();
               break;
            case R.id.feedback:   //意见反馈
                startActivity(new Intent(SettingActivity.this,FeedbackActivity.class));
                break;
            case R.id.help_ly:   //帮助中心
                intent = new Intent(SettingActivity.this,HelpCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.update:   //版本更新
                intent = new Intent(SettingActivity.this,AboutActivity.class);
                startActivity(intent);
                break;

            case R.id.loginout :
                // The SDK logout callbacks are empty, so the token is cleared and the activity
                // finished without waiting for the logout result.
                logout(v);
                SPUtils.setPrefString(this,"token","");
                webView = (WebView) findViewById(R.id.taobao_web);
                // JavaScript is enabled before the load so the page's scripts can run in this web
                // view.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl("https://app.example/?act=api&ctrl=is_app");
                finish();  //退出登录之后需要finish当前界面
                break;
        }

    }


    private void ShowPop() {
        View view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.pop_clear, null);
        // The final true makes the popup focusable; together with the empty BitmapDrawable
        // background set below, a touch outside the popup dismisses it.
        popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        cancel = (TextView) view.findViewById(R.id.cancel);
        ok = (TextView) view.findViewById(R.id.ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                cleancachehandler.sendEmptyMessage(0);
            }
        });
        // bgAlpha is fixed at 0.7, so the else branch is the one that runs: the window is dimmed
        // to 0.7 and FLAG_BLUR_BEHIND is added; onDismiss later restores alpha to 1.
        final float bgAlpha=0.7f;
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=bgAlpha;
        if(bgAlpha==1){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        }
        getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);
    }

    //处理消息：0 显示加载弹窗，其余延时后清除缓存
    Handler cleancachehandler = new Handler() {
        // Message 0 shows the loading dialog and schedules message 1 two seconds later, so the
        // dialog stays up for at least 2000 ms. Any other what value does the clearing. mdialog is
        // created under message 0, and the 0-then-1 order means it already exists when the
        // clearing branch checks it.
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mdialog= new Dialog(SettingActivity.this,R.style.LoadingProgressBar);
                mdialog.setContentView(R.layout.loading);
                mdialog.setCancelable(false);
                mdialog.show();
                cleancachehandler.sendEmptyMessageDelayed(1, 2000);
            } else {
                DataCleanManager.cleanInternalCache(SettingActivity.this);
                DataCleanManager.cleanFiles(SettingActivity.this);
                DataCleanManager.cleanExternalCache(SettingActivity.this);
                // Besides the app's cache and file folders, the network layer's cache is cleared
                // as well.
                NetAccess.request(SettingActivity.this).clearCache(null);
                if(mdialog.isShowing()){
                    mdialog.dismiss();
                }
                T.showMessage(SettingActivity.this,"缓存已清空");
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Required by NetAccessListener; this screen sends no request of its own, so there is nothing
     * to handle.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {

    }

    //退出登录
    public void logout(View view) {

        LoginService loginService = AlibabaSDK.getService(LoginService.class);
        loginService.logout(this, new LogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });


    }
}
