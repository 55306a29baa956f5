/*
 * Shows a goods page in a WebView inside a host activity that owns the title bar, tabs and a
 * ViewPager. initView loads the "url" argument, which also becomes the origin that JavaScript
 * bridge calls are checked against. The WebViewClient keeps currentUrl in step with navigation and
 * handles dialer links and load errors. The chrome client widens a load bar with progress, and the
 * scroll listener fades the title bar in or out. Bridge calls open other screens or switch the
 * host pager, and back presses walk the WebView history before closing the activity.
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

import java.lang.reflect.Field;

public class GoodsWebFragment extends BackHandledFragment {
	private MQuery mq;
	private ObservableWebView mainWeb;
	private View view;
	private View webLoadJd;
	private RelativeLayout title;
	/**
	 * Only read in onBackPressed; while true, the fragment leaves the back press to its host.
	 */
	private boolean hadIntercept;
	/**
	 * Width in pixels used to size the load bar; it stays 0 unless getStatusHeight sets it.
	 */
	private int windowsWidth = 0;
	private RelativeLayout webLoad_ly;
	private RelativeLayout WebLoad;
	private ViewPager viewPager;
	private String pageUrl;
	/**
	 * Volatile because the WebView client writes it on the UI thread and the bridge methods read
	 * it on a WebView thread.
	 */
	private volatile String currentUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
		initView();
		return view;
	}

	/**
	 * Needs a "url" argument and a host activity whose layout holds title_ly, tabs, line_ly and
	 * viewPager, since those are looked up on the activity rather than on this fragment's view.
	 */
	public void initView() {
		// Must run before loadUrl so the clients and the bridge are in place for the first load.
		findViews();
		mq = new MQuery(getActivity());
		title = (RelativeLayout) getActivity().findViewById(R.id.title_ly);
		mq.id(R.id.tabs).visibility(View.GONE);
		mq.id(R.id.line_ly).visibility(View.GONE);
		title.getBackground().mutate().setAlpha(0);
		String urlVal = getArguments().getString("url");
		// Set before loadUrl so a bridge call from the first page already has an origin to compare
		// against.
		pageUrl = urlVal;
		currentUrl = urlVal;
		mainWeb.loadUrl(urlVal);
		getStatusHeight(getActivity());
		viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);
	}

	private void findViews() {
		mainWeb = (ObservableWebView) view.findViewById(R.id.main_web);
		webLoadJd = view.findViewById(R.id.webLoadJd);
		webLoad_ly = (RelativeLayout) view.findViewById(R.id.webLoad_ly);
		WebLoad = (RelativeLayout) view.findViewById(R.id.WebLoad);
		mainWeb.getSettings().setJavaScriptEnabled(true);
		mainWeb.getSettings().setDomStorageEnabled(true);
		mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mainWeb.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// A tel: link is handed to the system as an ACTION_VIEW intent. http and https
				// return false so the WebView loads them itself. Any other scheme returns true and
				// is neither loaded nor handed on.
				if (url.startsWith("tel:")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					return false;
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Updated as soon as navigation starts, so a bridge call from the new page is
				// judged by the new page's origin.
				currentUrl = url;
				WebLoad.setVisibility(View.GONE);
				webLoad_ly.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Replaces the WebView's error page with an empty document before the dialog
				// appears.
				view.loadData("", "text/html", "UTF-8");
				errorDialog(getText(R.string.point_out).toString(), getText(R.string.serverError).toString());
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
				// At 100 the bar width goes back to 0. Otherwise the width is a share of
				// windowsWidth; for example, with windowsWidth 1080 and progress 40, the width is
				// 1080 * 40 / 100 = 432 px.
				if (newProgress == 100) {
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams params = webLoadJd.getLayoutParams();
					webLoadJd.getLayoutParams();
					params.width = 0;
					webLoadJd.setLayoutParams(params);
				} else {
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams params = webLoadJd.getLayoutParams();
					webLoadJd.getLayoutParams();
					params.width = (windowsWidth * newProgress) / 100;
					webLoadJd.setLayoutParams(params);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		mainWeb.setOnScrollChangeListener(new ObservableWebView.OnScrollChangeListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				int lHeight = 100;
				// A scroll offset of 100 px is the threshold. Above it the title bar is fully
				// opaque and the tabs and line show; below it they return to the state initView
				// set.
				if (t < lHeight) {
					title.getBackground().mutate().setAlpha(0);
					mq.id(R.id.tabs).visibility(View.GONE);
					mq.id(R.id.line_ly).visibility(View.GONE);
				} else {
					title.getBackground().mutate().setAlpha(255);
					mq.id(R.id.tabs).visibility(View.VISIBLE);
					mq.id(R.id.line_ly).visibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageEnd(int l, int t, int oldl, int oldt) {
			}

			@Override
			public void onPageTop(int l, int t, int oldl, int oldt) {
			}
		});
		// Exposes androidJs to page scripts as AndroidWebView. Every bridge method first passes
		// the origin check.
		mainWeb.addJavascriptInterface(new androidJs(), "AndroidWebView");
	}

	/**
	 * 与Js交互的接口
	 */
	public class androidJs {

		@JavascriptInterface
		public void OnClickMethod(int what, String data) {
			// Each code from 1 to 9 starts one action, and any other value does nothing. What data
			// carries depends on the code, for example the target for code 3 or the pager page for
			// codes 5 to 7.
			if (!isFromPageOrigin(currentUrl, pageUrl)) {
				return;
			}
			if (what == 1) {
				ActivityJump.toCar(getActivity());
			}
			if (what == 2) {
				ActivityJump.toLogin(getActivity());
			}
			if (what == 3) {
				ActivityJump.toWebView(getActivity(), data);
			}
			if (what == 4) {
				ActivityJump.toQQ(getActivity(), data);
			}
			if (what == 5) {
				showPage(viewPager, 0);
			}
			if (what == 6) {
				showPage(viewPager, 1);
			}
			if (what == 7) {
				showPage(viewPager, 2);
			}
			if (what == 8) {
				RequestUtils requestUtils = new RequestUtils(getActivity(), data, 3);
				requestUtils.UpdateVip();
			}
			if (what == 9) {
				ActivityJump.toStore(getActivity(), data);
			}

		}

		@JavascriptInterface
		public void login(int what) {
			// The what argument is not read; the call only opens the login screen.
			if (!isFromPageOrigin(currentUrl, pageUrl)) {
				return;
			}
			ActivityJump.toLogin(getActivity());
		}

	}

	/**
	 * Bridge calls come on a WebView thread, so the pager is changed on the UI thread.
	 */
	static void showPage(final ViewPager viewPager, final int item) {
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(item);
			}
		});
	}

	/**
	 * Rule for the JS bridge, here and in GoodsDetailWebFragment and WebActivity. A call runs only
	 * while the current page has the same scheme and host as the first URL, ignoring case. The port
	 * is not compared. A null current or start URL rejects the call. Callers pass their volatile
	 * current URL, so it is read once: JavascriptInterface methods run on a WebView background
	 * thread, while onPageStarted and onPageFinished write it on the UI thread.
	 */
	public static boolean isFromPageOrigin(String url, String pageUrl) {
		if (url == null || pageUrl == null) {
			return false;
		}
		Uri current = Uri.parse(url);
		Uri base = Uri.parse(pageUrl);
		String scheme = current.getScheme();
		String host = current.getHost();
		String baseHost = base.getHost();
		if (scheme == null || !scheme.equalsIgnoreCase(base.getScheme())) {
			return false;
		}
		return host == null ? baseHost == null : host.equalsIgnoreCase(baseHost);
	}

	public void getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The block runs only when the visible frame starts at the top of the window, so only then
		// is windowsWidth set.
		if (frame.top == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = null;
				try {
					// status_bar_height is a static field, so field.get works even if obj stays
					// null here.
					obj = c.newInstance();
				} catch (java.lang.InstantiationException e) {
					e.printStackTrace();
				}
				Field field = c.getField("status_bar_height");
				// The field holds a resource id, which is read through toString and parseInt.
				int x = Integer.parseInt(field.get(obj).toString());
				activity.getResources().getDimensionPixelSize(x);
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
			}
		}
	}

	/**
	 * Html加载错误，弹框提示
	 */
	protected void errorDialog(String title, String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setNegativeButton(getText(R.string.confirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				getActivity().finish();
				onDestroy();// 释放资源
			}
		});
		builder.create().show();
	}

	@Override
	public boolean onBackPressed() {
		if (hadIntercept) {
			return false;
		}
		// Returning true tells the host the press was handled, whether by going back in the page
		// history or by finishing the activity.
		if (mainWeb.canGoBack()) {
			mainWeb.goBack();
		} else {
			getActivity().finish();
			onDestroy();// 释放资源
		}
		return true;
	}

}
