/*
 * Shows a product detail page in a web view and links its scrolling and load progress to the host
 * activity's title bar, tabs and pager. initView reads the "url" argument, keeps it as pageUrl,
 * loads it and measures the screen width that sizes the progress bar. The web view client records
 * the current URL on every page start and finish. The JavaScript bridge acts only while
 * GoodsWebFragment.isFromPageOrigin accepts that URL against pageUrl. Back presses step back
 * through web history before closing the activity.
 */
package com.fn.www.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.fn.www.R;
import com.fn.www.dao.BackHandledFragment;
import com.fn.www.network.MQuery;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.RequestUtils;
import com.fn.www.widget.ObservableWebView;

//商品详情
public class GoodsDetailWebFragment extends BackHandledFragment {

    private View view;
    private ObservableWebView mainWeb;
    private MQuery mq;


    private int windowsWidth = 0;
    /**
     * Stays false in the code shown; if it were true, onBackPressed would return false and leave
     * the back press to its caller.
     */
    private boolean hadIntercept;

    private RelativeLayout title, WebLoad;
    private ViewPager viewPager;

    private View webLoadJd;

    private RelativeLayout webLoad_ly;
    private String pageUrl;
    /**
     * Written by web view callbacks on the UI thread and read by the JavaScript bridge methods,
     * which the platform runs on its own background thread, hence volatile.
     */
    private volatile String currentUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        initView();
        return view;
    }


    public void initView() {
        findViews();
        mq = new MQuery(getActivity());
        // The title bar, tabs, divider and pager belong to the host activity's layout, not this
        // fragment's, so the fragment only works inside an activity that contains them.
        title = (RelativeLayout) getActivity().findViewById(R.id.title_ly);

        mq.id(R.id.tabs).visibility(View.GONE);
        mq.id(R.id.line_ly).visibility(View.GONE);
        // mutate gives this background its own drawable state, so alpha 0 makes only this title
        // bar transparent; the first scroll sets it back to 255.
        title.getBackground().mutate().setAlpha(0);

        String urlVal = getArguments().getString("url");
        pageUrl = urlVal;
        currentUrl = urlVal;
        mainWeb.loadUrl(urlVal);
        // Fills windowsWidth, which the progress callback uses; while it stays 0 the progress bar
        // keeps a width of 0.
        getStatusHeight(getActivity());
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);

    }

    /*初始化控件*/
    private void findViews() {

        mainWeb = (ObservableWebView) view.findViewById(R.id.main_web);
        mainWeb.getSettings().setJavaScriptEnabled(true);// 设置支持Javascript
        mainWeb.getSettings().setDomStorageEnabled(true);
        mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webLoad_ly = (RelativeLayout) view.findViewById(R.id.webLoad_ly);
        webLoadJd = view.findViewById(R.id.webLoadJd);
        WebLoad = (RelativeLayout) view.findViewById(R.id.WebLoad);
        mainWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the web view the app has handled the URL: tel: links open
                // the dialer, http and https links load in place, and any other scheme is consumed
                // without loading.
                boolean isLoading = true;
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:")
                        || url.startsWith("https:")) {
                    isLoading = false;
                }
                return isLoading;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentUrl = url;
                WebLoad.setVisibility(View.GONE);//加载页
                webLoad_ly.setVisibility(View.VISIBLE);//加载进度条
                super.onPageStarted(view, url, favicon);
            }

            //界面请求错误处理
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The page is blanked before the dialog appears; confirming the dialog finishes
                // the whole activity.
                view.loadData("", "text/html", "UTF-8");
                errorDialog(getText(R.string.point_out).toString(), getText(R.string.serverError).toString());//错误提示
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                currentUrl = url;
                WebLoad.setVisibility(View.GONE);
                webLoad_ly.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

        });
        mainWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    WebLoad.setVisibility(View.GONE);
                    ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
                    webLoadJd.getLayoutParams();
                    pp.width = 0;
                    webLoadJd.setLayoutParams(pp);
                } else {
                    WebLoad.setVisibility(View.GONE);
                    ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
                    webLoadJd.getLayoutParams();
                    // The bar width is that share of the screen width, for example 1080 px at 40
                    // percent gives 1080 * 40 / 100 = 432 px; at 100 the bar goes back to 0.
                    pp.width = windowsWidth * newProgress / 100;
                    webLoadJd.setLayoutParams(pp);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title2) {
                super.onReceivedTitle(view, title2);
            }
        });


        mainWeb.setOnScrollChangeListener(new ObservableWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Any scroll makes the title bar opaque and shows the tabs and divider; nothing
                // here hides them again.
                title.getBackground().mutate().setAlpha(255);

                mq.id(R.id.tabs).visibility(View.VISIBLE);
                mq.id(R.id.line_ly).visibility(View.VISIBLE);
            }
        });
        // Page scripts reach both androidJs methods through the global name AndroidWebView.
        mainWeb.addJavascriptInterface(new androidJs(), "AndroidWebView");
    }

    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(int type, String Result) {
            // Returns without acting unless GoodsWebFragment.isFromPageOrigin accepts the URL now
            // shown against the one first loaded.
            if (!GoodsWebFragment.isFromPageOrigin(currentUrl, pageUrl)) {
                return;
            }
            if (type == 1) {
                ActivityJump.toCar(getActivity());
            }
            if (type == 2) {
                ActivityJump.toLogin(getActivity());
            }
            if (type == 3) {
                ActivityJump.toWebView(getActivity(), Result);
            }
            if (type == 4) {
                ActivityJump.toQQ(getActivity(), Result);
            }
            if (type == 5) {
                GoodsWebFragment.showPage(viewPager, 0);
            }
            if (type == 6) {
                GoodsWebFragment.showPage(viewPager, 1);
            }
            if (type == 7) {
                GoodsWebFragment.showPage(viewPager, 2);
            }
            if (type == 8) {
                RequestUtils requestUtils = new RequestUtils(getActivity(), Result, 3);
                requestUtils.UpdateVip();
            }
        }

        @JavascriptInterface
        public void login(int value) {
            // Applies the same origin check as OnClickMethod before opening login.
            if (!GoodsWebFragment.isFromPageOrigin(currentUrl, pageUrl)) {
                return;
            }
            ActivityJump.toLogin(getActivity());
        }
    }


    /**
     * Only when the visible display frame reports a top of 0 does it run the reflective status-bar
     * lookup and then store the display width in windowsWidth. A reflection failure is printed and
     * leaves windowsWidth unchanged, so it stays 0.
     */
    public void getStatusHeight(Activity activity) {
        Rect localRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        if (localRect.top == 0) {
            try {
                Class localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int i5 = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
                activity.getResources().getDimensionPixelSize(i5);

                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                windowsWidth = dm.widthPixels;

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * The dialog's only button finishes the activity, so an error dialog always ends the screen
     * once confirmed.
     */
    protected void errorDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setNegativeButton(getText(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });

        builder.create().show();
    }

    @Override
    public boolean onBackPressed() {
        // When hadIntercept is false the press is always consumed: go back one web history entry
        // if there is one, otherwise finish the activity.
        if (hadIntercept) {
            return false;
        } else {
            if (mainWeb.canGoBack()) {
                mainWeb.goBack();
                // 后退
            } else {
                //  退出webview
                getActivity().finish();
            }
            return true;
        }
    }

}
