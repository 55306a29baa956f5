/*
 * Shows a web page in a WebView, loading the URL from the "url" Intent extra and showing the
 * "title" extra until the page reports its own title. The WebViewClient decides which links load
 * and keeps currentUrl in step with navigation, while the WebChromeClient widens a progress strip
 * as the page loads. Pages can call the "AndroidWebView" JavaScript bridge to open other screens,
 * but only while currentUrl passes an origin check against the starting pageUrl. Static Handler
 * subclasses hold weak references to the activity and change the title, the loading overlay and
 * the buttons when they receive messages.
 */
package com.fn.www.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.fragment.GoodsWebFragment;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.L;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.T;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class WebActivity extends Activity {
	private SharedPreferences USER_DATA;
	private WebView mainWeb;
	private Button webBack;
	private Button webShare;
	private TextView WebTitleTxt;
	private Button webClose;
	private TextView loadtips;
	private RelativeLayout WebLoad;
	private View webLoadJd;
	private String shareUrl;
	private String shareTitle;
	/**
	 * Screen width in pixels, used to size the progress strip. It stays 0 until getStatusHeight
	 * runs, so any earlier progress gives the strip zero width.
	 */
	private int windowsWidth = 0;
	/**
	 * Gate for back navigation: while it is true, Back steps through WebView history before
	 * closing the activity.
	 */
	private boolean gobacke = true;
	/**
	 * URL the activity was opened with. The bridge compares the current page against it.
	 */
	private String pageUrl;
	/**
	 * The WebViewClient callbacks write this on the UI thread, and the JavaScript bridge reads it
	 * on the WebView's own bridge thread, so it is volatile to make each write visible there.
	 */
	private volatile String currentUrl;
	/**
	 * Each handler gets this activity when the activity is created. Through a weak reference, so a
	 * queued message does not keep a finished activity in memory.
	 */
	private final showShare shareHandler = new showShare(this);
	private final showLoad showWebLoadHandler = new showLoad(this);
	private final MyHandler showLoadHandler = new MyHandler(this);
	private final webViewClean webViewCleanHandler = new webViewClean(this);
	private final showMsg showMsgHandler = new showMsg(this);
	private final changeTitle changeTitleHandler = new changeTitle(this);
	private final WebHandler showWebHandler = new WebHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web);
		// Portrait is fixed, so the width measured once in getStatusHeight stays valid for the
		// progress strip.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		findViews();
		setListener();
		String urlVal = getIntent().getStringExtra("url");
		String titleVal  = getIntent().getStringExtra("title");

		L.i(urlVal);
		WebTitleTxt.setText(titleVal);
		pageUrl = urlVal;
		currentUrl = urlVal;
		mainWeb.loadUrl(urlVal);
		
		// Runs after loadUrl, but progress callbacks are delivered later on the UI thread, after
		// windowsWidth has been set here.
		getStatusHeight(this);
	}

	// 获取控件并配置WebView
	private void findViews() {
		loadtips = (TextView) findViewById(R.id.loadtips);
		webLoadJd = findViewById(R.id.webLoadJd);
		WebLoad = (RelativeLayout) findViewById(R.id.WebLoad);
		webBack = (Button) findViewById(R.id.webBack);
		webShare = (Button) findViewById(R.id.webShare);
		webClose = (Button) findViewById(R.id.webClose);
		WebTitleTxt = (TextView) findViewById(R.id.WebTitleTxt);
		mainWeb = (WebView) findViewById(R.id.main_web);
		
		mainWeb.getSettings().setJavaScriptEnabled(true);//允许网页执行js
		mainWeb.getSettings().setDomStorageEnabled(true);//允许使用sessionStorage localStorage
		mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存策略
		mainWeb.setWebViewClient(new WebViewClient() {
			// 拦截非http(s)链接，tel:链接交给系统拨号
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A tel: link is handed to the system through ACTION_VIEW, usually the dialer, and
				// returning true stops the WebView from loading it.
				if (url.startsWith("tel:")) {
					WebActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					// Returning false lets the WebView load http and https pages itself.
					return false;
				}
				// Any other scheme is dropped: true means handled, yet nothing opens it.
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				currentUrl = url;
				// Hides the loading overlay as soon as navigation starts, so the page and the top
				// progress strip stay visible.
				WebLoad.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}
			
			@Override  
	        public void onReceivedError(WebView view, int errorCode,  
	                String description, String failingUrl) {  
	            L.i(errorCode+"---"+description+"--"+failingUrl);
	            // Replaces the failed page with an empty document, so the WebView's built-in error
	            // page is not shown behind the dialog.
	            view.loadData("", "text/html", "UTF-8");  //显示空页面
	            errorDialog(WebActivity.this.getText(R.string.point_out).toString(), WebActivity.this.getText(R.string.serverError).toString());
	            super.onReceivedError(view, errorCode, description, failingUrl);  
	        }  

			public void onPageFinished(WebView view, String url) {
				currentUrl = url;
				WebLoad.setVisibility(View.GONE);
				super.onPageFinished(view, url);
				// When the finished URL equals this one fixed settlement URL, result code 2 is set
				// with an empty Intent. A caller that started this activity for a result receives
				// it once the activity finishes.
				if (url.equals("https://pay.example/?mod=appapi&act=settlement&ctrl=paymentsettlement&ctrl=paymentSuccess")) {
					
					Intent intent = new Intent();    
					setResult(2, intent);                           
				
			
				}
			}
		});
		mainWeb.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Appends the percentage to the loading text, for example "…45%".
				loadtips.setText(WebActivity.this.getText(R.string.loading_tips).toString()+ newProgress + "%");
				if (newProgress == 100) {
					WebLoad.setVisibility(View.GONE);
					// At 100% the strip's width is set back to 0, which hides it until the next
					// load reports progress.
					ViewGroup.LayoutParams ll = webLoadJd.getLayoutParams();
					ll.width = 0;
					webLoadJd.setLayoutParams(ll);
				} else {
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams ll = webLoadJd.getLayoutParams();
					// Multiplies before dividing to keep integer precision: 1080 px wide at 45%
					// gives 1080 * 45 / 100 = 486 px.
					ll.width = windowsWidth * newProgress / 100;
					webLoadJd.setLayoutParams(ll);
				}
			}

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				WebTitleTxt.setText(title);
			}
		});
		mainWeb.addJavascriptInterface(new androidJs(), "AndroidWebView");
	}
	
	/**
	 * Sets windowsWidth from the resources' display metrics. If the window's visible frame is not
	 * laid out yet (top is 0, as during onCreate), it reads the width again from the default
	 * display.
	 */
	public void getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		windowsWidth = activity.getResources().getDisplayMetrics().widthPixels;
		if (frame.top == 0) {
			try {
				// Reads the status-bar dimension id from the internal R$dimen class through
				// reflection. If any step throws, the catches below print the trace and
				// windowsWidth keeps the resource width read above.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(o).toString());
				int statusBar = activity.getResources()
						.getDimensionPixelSize(x);
				
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				windowsWidth = dm.widthPixels;
				
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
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
	
	// 设置监听器
    private void setListener() {
    	webBack.setOnClickListener(webBackListener);
        webClose.setOnClickListener(webCloseListener);
        // Taps on the loading overlay go to an empty listener, so they do not reach the page
        // underneath.
        WebLoad.setOnClickListener(loadNull);
        webShare.setOnClickListener(webShareListener);
    }
    /**
     * msg1 becomes the dialog title and msg2 its message. Confirming closes the whole activity
     * rather than just the dialog.
     */
    protected void errorDialog(String msg1,String msg2) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
    	builder.setMessage(msg2);
    	builder.setTitle(msg1);
    	builder.setNegativeButton(getText(R.string.confirm), 
    	        new DialogInterface.OnClickListener() {
    	            @Override
    	            public void onClick(DialogInterface dialog, int which) {
    	                finish();
    	            }
    	        });
    	AlertDialog dialog = builder.create();
    	dialog.show();
    }
    //复写onKeyDown函数
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back is always consumed here. It goes one step back in WebView history when possible,
		// otherwise the activity finishes. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mainWeb.canGoBack() && gobacke == true) {
				mainWeb.goBack();
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
    }
    /**
     * On what 1, shows msg.obj as a message through T and then closes the activity. Other values
     * are ignored, as is any message arriving after the activity has been collected.
     */
    private static class WebHandler extends Handler {
        private final WeakReference<WebActivity> mActivity;  
        public WebHandler(WebActivity activity) {  
            mActivity = new WeakReference<WebActivity>(activity);  
        }  
        @Override  
        public void handleMessage(Message msg) {
        	WebActivity activity = mActivity.get(); 
        	if (activity != null){ 
        		switch (msg.what) {
        			case 1:
                    	String tips = msg.obj.toString();
                    	T.showMessage(activity,tips);
                    	activity.finish();
                        break;
        		}
        	}
        }  
    }
    /**
     * Sets the title bar text to msg.obj, which must be a String because of the cast.
     */
    private static class changeTitle extends Handler {
        private final WeakReference<WebActivity> mActivity;  
        public changeTitle(WebActivity activity) {  
            mActivity = new WeakReference<WebActivity>(activity);  
        }  
        @Override  
        public void handleMessage(Message msg) {
        	WebActivity activity = mActivity.get(); 
        		String title = (String) msg.obj;
        		activity.WebTitleTxt.setText(title);
        }
    }
    /**
     * Shows msg.obj, cast to String, through T.showMessage.
     */
    private static class showMsg extends Handler {
        private final WeakReference<WebActivity> mActivity;  
        public showMsg(WebActivity activity) {  
            mActivity = new WeakReference<WebActivity>(activity);  
        }  
        @Override  
        public void handleMessage(Message msg) {
        	WebActivity activity = mActivity.get(); 
        		String title = (String) msg.obj;
        		T.showMessage(activity, title);
        }
    }
    /**
     * Clears the WebView's back history, so the next Back press closes the activity instead of
     * returning to earlier pages.
     */
    private static class webViewClean extends Handler {
        private final WeakReference<WebActivity> mActivity;  
        public webViewClean(WebActivity activity) {  
            mActivity = new WeakReference<WebActivity>(activity);  
        }  
        @Override  
        public void handleMessage(Message msg) {
        	WebActivity activity = mActivity.get(); 
			activity.mainWeb.clearHistory();
        }
    }
    
    /**
     * Controls the progress strip: what 1 shows it, and every other value, 2 and 3 included, hides
     * it.
     */
    private static class MyHandler extends Handler {  
        private final WeakReference<WebActivity> mActivity;  
        public MyHandler(WebActivity activity) {  
            mActivity = new WeakReference<WebActivity>(activity);  
        }  
        @Override  
        public void handleMessage(Message msg) {
        	WebActivity activity = mActivity.get(); 
        	if (activity != null){  
        		switch (msg.what) {
        			case 1:
        				activity.webLoadJd.setVisibility(View.VISIBLE);
        				break;
        			case 2:
        				activity.webLoadJd.setVisibility(View.GONE);
        				break;
        			case 3:
        				activity.webLoadJd.setVisibility(View.GONE);
        				break;
        			default:
        				activity.webLoadJd.setVisibility(View.GONE);
        				break;
        		}
        	}
        }  
    }
    public class androidJs {
    	@JavascriptInterface
    	public void OnClickMethod(int index,String mj){
    		// Ignores the call unless GoodsWebFragment.isFromPageOrigin accepts currentUrl against
    		// pageUrl, so a page reached later by navigation cannot open these screens unless it
    		// passes that check.
    		if (!GoodsWebFragment.isFromPageOrigin(currentUrl, pageUrl)) {
    			return;
    		}
    		
    	
    		// index picks the action. 1 opens the cart and 2 the login screen, and neither uses
    		// mj. 3 and 4 pass mj to ActivityJump.toWebView and toQQ, and 8 passes mj and 3 to
    		// RequestUtils before calling UpdateVip. Any other index does nothing.
    		if(index == 1){
    			ActivityJump.toCar(WebActivity.this);
    		}
    		if(index == 2){
    			ActivityJump.toLogin(WebActivity.this);
    		}
    		if(index == 3){
    			ActivityJump.toWebView(WebActivity.this,mj);
    		}
    		if(index == 4){
    			
    			ActivityJump.toQQ(WebActivity.this,mj);
    		}
    		if(index == 8){
    			
    			RequestUtils requestUtils = new RequestUtils(WebActivity.this,mj,3);
    			requestUtils.UpdateVip();
    			
    		}
			
		}
    	/**
    	 * Opens the login screen after the same origin check. The index argument is not used.
    	 */
    	@JavascriptInterface
    	public void login(int index){
    		if (!GoodsWebFragment.isFromPageOrigin(currentUrl, pageUrl)) {
    			return;
    		}
			ActivityJump.toLogin(WebActivity.this);
		}
	}
    /**
     * what 1 puts msg.obj's text in the loading label and shows the overlay, and what 2 hides it.
     * Both parts read the activity without a null check.
     */
    private static class showLoad extends Handler {  
        private final WeakReference<WebActivity> mActivity;  
        public showLoad(WebActivity activity) {  
            mActivity = new WeakReference<WebActivity>(activity);  
        }  
        @Override  
        public void handleMessage(Message msg) {
        	WebActivity activity = mActivity.get(); 
        	
            switch (msg.what) {  
	            case 1:
	            	String tips = msg.obj.toString();
	                activity.loadtips.setText(tips);
	                activity.WebLoad.setVisibility(View.VISIBLE);
	                break;
	            case 2:
	                activity.WebLoad.setVisibility(View.GONE);
	                break;
            }  
        }  
    }
    /**
     * Swaps the left-hand buttons: what 1 hides Back and shows Share, and what 2 does the reverse.
     */
    private static class showShare extends Handler {  
        private final WeakReference<WebActivity> mActivity;  
        public showShare(WebActivity activity) {  
            mActivity = new WeakReference<WebActivity>(activity);  
        }  
        @Override  
        public void handleMessage(Message msg) {
        	WebActivity activity = mActivity.get(); 
	        	
	            switch (msg.what) {  
		            case 1:
		            	activity.webBack.setVisibility(View.GONE);
		    			activity.webShare.setVisibility(View.VISIBLE);
		                break;
		            case 2:
		                activity.webBack.setVisibility(View.VISIBLE);
		    			activity.webShare.setVisibility(View.GONE);
		                break;
	            }
        }  
    }
  //拦截加载层的点击
    private View.OnClickListener loadNull = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};									  

	//返回
	private View.OnClickListener webBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Follows the same rule as the hardware Back key in onKeyDown, so both buttons behave
			// the same way.
			if (mainWeb.canGoBack() && gobacke == true) {
				mainWeb.goBack();
			} else {
				finish();
			}
			
		}
	};
	//关闭
	private View.OnClickListener webCloseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	//分享
	private View.OnClickListener webShareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// Reads the title and URL at tap time, so the share shows the page currently
			// displayed. The text is the title, then the share_one string, then the URL, sent as
			// plain text through ACTION_SEND.
			shareTitle = mainWeb.getTitle();
			shareUrl = mainWeb.getUrl();
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + WebActivity.this.getText(R.string.share_one) + shareUrl);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		}
		
	};
}
