/*
 * Signs a user in with a username and password, or through QQ or WeChat authorisation via
 * UMShareAPI. Password login posts the name and an MD5 of the password. Social login first
 * authorises, then fetches the profile, picks the fields each platform reports and posts them to a
 * third-party login endpoint. Both paths end in onAccessComplete, which saves the returned token
 * and login name with SPUtils, loads a page carrying the token in a WebView with JavaScript
 * enabled, and closes the activity. onActivityResult hands activity results to UMShareAPI.
 */
package com.fn.www.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.L;
import com.fn.www.utils.Md5;
import com.fn.www.utils.SPUtils;
import com.fn.www.utils.T;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {

	private MQuery mq;

	private EditText username;

	private EditText password;

	private WebView webView;
	
	/**
	 * Set in initView and used by the social-login buttons and onActivityResult, so initView must
	 * run before either.
	 */
	public UMShareAPI mShareAPI;
	
	/**
	 * First stage: once authorisation succeeds it asks for the user's profile, which arrives in
	 * umAuthListener2; failure and cancel are only logged.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() 
	{
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) 
		{
			L.i("Authorize succeed");
			mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener2);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			L.i("Authorize fail");

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			L.i("Authorize cancel");
		}
	};
	
	/**
	 * Second stage: turns the profile map into the third-party login request.
	 */
	private UMAuthListener umAuthListener2 = new UMAuthListener() {

		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			String openid = null;
			String nickname = null;
			String user_sex = null;
			String province = null;
			String city = null;
			String user_address = null;
			String figureurl_qq_2 = null;
			
			String weixin_screen_name = null;
			String weixin_avatar_hd = null;
			
			if (data != null) {
				L.d("auth callbacl", "getting data");
				StringBuilder sb = new StringBuilder();
				Set<String> keys = data.keySet();
				// Each key is tested against both platforms' names: openid, screen_name, gender,
				// city, province and profile_image_url feed the QQ call, while headimgurl and
				// nickname feed the WeChat call, with openid used by both.
				for (String key : keys) {
					sb.append(key + "=" + data.get(key).toString() + "\r\n");
					if (key.equals("openid")) {
						openid = data.get(key).toString();
					}
					if (key.equals("screen_name")) {
						nickname = data.get(key).toString();
					}
					if (key.equals("gender")) {
						user_sex = data.get(key).toString();
					}
					if (key.equals("city")) {
						city = data.get(key).toString();
					}
					if (key.equals("province")) {
						province = data.get(key).toString();
					}
					// Recomputed on every key, so after the loop it joins the last province and
					// city seen, with no separator between them.
					user_address = province + city;
					if (key.equals("profile_image_url")) {
						figureurl_qq_2 = data.get(key).toString();
					}
					
					if (key.equals("headimgurl")) {
						weixin_avatar_hd = data.get(key).toString();
					}
					
					if (key.equals("nickname")) {
						weixin_screen_name = data.get(key).toString();
					}
				}
				// Only a platform whose name is "QQ" takes the QQ branch; any other, which from
				// this screen means WeChat, uses the WeChat fields.
				if(platform.toString().equals("QQ")){
					QQLodin(openid, nickname, user_sex, user_address,
							figureurl_qq_2);
				}else{
					weixinLogin(openid, weixin_screen_name, weixin_avatar_hd);
				}
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			L.i("Authorize fail");

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			L.i("Authorize cancel");
		}
	};
	
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("登录");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.register).clicked(this);
		mq.id(R.id.forget_pass).clicked(this);
		mq.id(R.id.login).clicked(this);
		mq.id(R.id.qq_login).clicked(this);
		mq.id(R.id.wechat_login).clicked(this);
		username = (EditText) findViewById(R.id.user_name);
		password = (EditText) findViewById(R.id.password);
	}

	@Override
	public void initView() {
		mShareAPI = UMShareAPI.get( LoginActivity.this );
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		/* 登录 */
		case R.id.login:
			String username_tv = username.getText().toString();
			String password_tv = password.getText().toString();
			// Both fields must be non-empty before a request is made; each empty field gets its
			// own message and stops the click here.
			if (TextUtils.isEmpty(username_tv)) {
				T.showMessage(this, "请输入用户名");
				return;
			}
			if (TextUtils.isEmpty(password_tv)) {
				T.showMessage(this, "请输入密码");
				return;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("username", username_tv);
			map.put("pwd", Md5.MD5(password_tv));
			mq.request().setFlag("login").setParams(map)
					.byPost("https://shop.example/?mod=appapi&act=register&ctrl=login", this);
			break;
		/* 找回密码 */
		case R.id.forget_pass:
			Intent intent1 = new Intent(this, FindPassActivity.class);
			intent1.putExtra("title", "找回密码");
			startActivity(intent1);
			break;
		/* 注册 */
		case R.id.register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;

		case R.id.qq_login:
			SHARE_MEDIA platform2 = SHARE_MEDIA.QQ;
			// QQ and WeChat share umAuthListener; the platform it is called back with decides the
			// branch later in umAuthListener2.
			mShareAPI.doOauthVerify(LoginActivity.this, platform2, umAuthListener);
			break;

		case R.id.wechat_login:
			SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
			mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		/* 登录 */
		if (flag.equals("login")
				&& NetResult.isSuccess(this, success, object, error)) {
			// The reply must hold a data object with token and loginname; both are saved under the
			// same keys the third-party branch uses.
			JSONObject data = JSON.parseObject(object).getJSONObject("data");
			SPUtils.setPrefString(this, "token", data.getString("token"));
			SPUtils.setPrefString(this, "loginname", data.getString("loginname"));
			// The page load starts just before finish(), with the saved token added to the query
			// string.
			webView = (WebView) findViewById(R.id.taobao_web);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl("https://shop.example/?act=api&ctrl=is_app&token=" + data.getString("token"));
			finish();
		}
		/* 第三方登录 */
		if (flag.equals("three")
				&&NetResult.isSuccess(this, success, object, error)) {
			// Both QQ and WeChat logins use the flag "three" and land here, storing the same token
			// and loginname keys as password login.
			JSONObject j = JSON.parseObject(object).getJSONObject("data");
			SPUtils.setPrefString(this, "token", j.getString("token"));
			webView = (WebView) findViewById(R.id.taobao_web);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl("https://shop.example/?act=api&ctrl=is_app&token=" + j.getString("token"));
			SPUtils.setPrefString(this, "loginname", j.getString("loginname"));
			finish();
		}

	}
	
	/**
	 *	微信登录 
	 */
	private void weixinLogin(String weixinid,String weixin_screen_name,String weixin_avatar_hd) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Type "3" marks the WeChat request and type "1" the QQ one; both go to the same
		// threelogin endpoint with showDialog(false).
		map.put("type", "3");
		map.put("weixinid", weixinid);
		map.put("weixin_screen_name", weixin_screen_name);
		map.put("weixin_avatar_hd", weixin_avatar_hd);
		mq.request().setParams(map).setFlag("three").showDialog(false)
				.byPost("https://shop.example/?mod=appapi&act=register&ctrl=threelogin", this);
	}
	
	/**
	 * qq登录
	 */
	private void QQLodin(String openid, String nickname,String user_sex, String user_address,String figureurl_qq_2) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "1");
		map.put("openid", openid);
		map.put("nickname", nickname);
		map.put("user_sex", user_sex);
		map.put("user_address", user_address);
		map.put("figureurl_qq_2", figureurl_qq_2);
		mq.request().setParams(map).setFlag("three").showDialog(false)
				.byPost("https://shop.example/?mod=appapi&act=register&ctrl=threelogin", this);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Runs the base handling first, then passes every result to mShareAPI whatever the request
		// code.
		super.onActivityResult(requestCode, resultCode, data);
		// QQ登录要加上实现
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	
}
