/*
 * Runs a three-step password reset on one screen: the user asks for a verification code for a
 * phone number, submits the code, then sends a new password. Each step posts through MQuery with a
 * flag naming the step, and onAccessComplete matches that flag to react. A successful check swaps
 * the phone section for the password section, and a successful reset closes the activity. The
 * phone field is read again at each step.
 */
package com.fn.www.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Md5;
import com.fn.www.utils.T;
import com.fn.www.utils.TimeCountButton;
import com.fn.www.widget.EditTextWithDel;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPassActivity extends BaseActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {

	private MQuery mq;

	private EditText edit;
	private EditText code;
	private EditTextWithDel pass;
	private TimeCountButton time;
	private Button getCode;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_pass);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text(getIntent().getStringExtra("title"));
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.get_code).clicked(this);
		mq.id(R.id.ok).clicked(this);
		mq.id(R.id.send_pass).clicked(this);
		edit = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
		pass = (EditTextWithDel) findViewById(R.id.password);
		time = new TimeCountButton(60000, 1000);
		getCode = (Button) findViewById(R.id.get_code);
	}

	@Override
	public void initView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			/* phone_check */
			String code_tv = code.getText().toString();
			getphoneCheck(code_tv);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.get_code:
			String username = edit.getText().toString();
			// Only the send-code step checks the number locally.
			if (isMobileNO(username)) {
				getCode("1", username);
			} else {
				T.showMessage(this, "请输入正确的手机号码");
			}
			break;
		case R.id.send_pass:
			String username_tv = edit.getText().toString();
			String pass_tv = pass.getText().toString();
			// Lengths below six are refused, so "abc123" passes and "abc12" stops here before any
			// request.
			if (pass_tv.length() < 6) {
				T.showMessage(this, "密码必须大于6位");
				return;
			}
			this.resetPass(username_tv, pass_tv);
			break;
		default:
			break;
		}
	}

	private void resetPass(String username, String pwd) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		// Only the MD5 digest of the new password is posted, the same hashing LoginActivity uses
		// at login.
		map.put("pwd", Md5.MD5(pwd));
		mq.request().setFlag("reset").setParams(map)
				.byPost("https://shop.example/?mod=appapi&act=register&ctrl=forgetPwd", this);
	}

	/**
	 * 获取验证码
	 */
	private void getCode(String type, String username) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The type "1" is the only one this screen sends, and the flag "getcode" routes the reply
		// to the countdown branch.
		map.put("type", type);
		map.put("username", username);
		mq.request().setParams(map).setFlag("getcode")
				.byPost("https://shop.example/?mod=appapi&act=register&ctrl=getcode", this);
	}

	/* 手机回传检查 */
	private void getphoneCheck(String code) {
		// The number comes from the field at confirm time, not from the earlier code request, so
		// editing it in between changes which account is checked.
		String phone = edit.getText().toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("captch", code);
		map.put("username", phone);
		mq.request().setParams(map).setFlag("phone_check")
				.byPost("https://shop.example/?mod=appapi&act=register&ctrl=checkcode", this);

	}

	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	public static boolean isMobileNO(String mobiles) {
		// 第1位为数字1，第2位为3、4、5、7、8之一，其后为9位数字
		String telRegex = "[1][34578]\\d{9}";
		// TextUtils.isEmpty is also true for null, so null returns false instead of throwing.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		// The flag is compared first, so NetResult.isSuccess runs only for the branch whose
		// request made this reply, and a successful code request starts the countdown on the
		// get-code button.
		if (flag.equals("getcode")
				&& NetResult.isSuccess(this, success, object, error)) {
			T.showMessage(this, JSONObject.parseObject(object).getString("msg"));
			time.setbutton(getCode);
			time.start();
		}

		if (flag.equals("phone_check")
				&& NetResult.isSuccess(this, success, object, error)) {
			T.showMessage(this, JSONObject.parseObject(object).getString("msg"));
			// Hiding the phone and notice views and showing the password layout moves the screen
			// to its last step.
			mq.id(R.id.phone_ly).visibility(View.GONE);
			mq.id(R.id.order_text).visibility(View.GONE);
			mq.id(R.id.pass_ly).visibility(View.VISIBLE);
		}

		if (flag.equals("reset")
				&& NetResult.isSuccess(this, success, object, error)) {
			T.showMessage(this, JSONObject.parseObject(object).getString("msg"));
			finish();
		}

	}
}
