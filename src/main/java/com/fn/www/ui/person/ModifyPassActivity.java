/*
 * Runs a two-step password reset for the phone number passed in the launching Intent. Tapping
 * get_code requests a verification code, ok posts the typed code for checking, and send_pass posts
 * the new password. Each request carries a flag string that onAccessComplete uses to route the
 * reply. A passed code check swaps the phone section for the password section, and a successful
 * reset opens ModifyPassOkActivity and closes this screen. All three requests read the phone from
 * the same TextView, edit.
 */
package com.fn.www.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPassActivity extends BaseActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {

	private MQuery mq;
	private EditText code;
	private EditTextWithDel pass;
	/**
	 * Built once with 60000 and 1000; it is bound to the get_code button and started only after a
	 * code request reports success.
	 */
	private TimeCountButton time;
	private Button getCode;
	private TextView edit;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_pass);

	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		// The caller supplies the "title" and "phone" extras; the phone shown here is the username
		// that every request below sends.
		mq.id(R.id.title).text(getIntent().getStringExtra("title"));
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.get_code).clicked(this);
		mq.id(R.id.ok).clicked(this);
		mq.id(R.id.send_pass).clicked(this);
		edit = (TextView) findViewById(R.id.phone);
		edit.setText(getIntent().getStringExtra("phone"));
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
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			String code_tv = code.getText().toString();
			getphoneCheck(code_tv);
			break;
		case R.id.get_code:
			String username=edit.getText().toString();
			// An invalid number is dropped silently here: no request is sent and no message is
			// shown.
			if (isMobileNO(username)){
				getCode("1", username);
			}
			break;
		case R.id.send_pass:
			String username_tv=edit.getText().toString();
			String pass_tv=pass.getText().toString();
			// Only lengths below 6 are rejected, so a 6-character password passes.
			if(pass_tv.length()<6){
				T.showMessage(ModifyPassActivity.this, "密码必须大于6位");
				return;
			}
			resetPass(username_tv,pass_tv);
			break;
		}
	}

	private void resetPass(String username,String pwd) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username",username);
		// The password is sent as its MD5 digest from Md5.MD5, not as typed text.
		map.put("pwd", Md5.MD5(pwd));
		mq.request().setFlag("reset").setParams(map)
				.byPost("https://shop.example/?mod=appapi&act=register&ctrl=forgetPwd", this);
	}
	/**
	 * 获取验证码
	 */
	private void getCode(String type, String username) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("username", username);
		mq.request()
				.setParams(map)
				.setFlag("getcode")
				.byPost("https://shop.example/?mod=appapi&act=register&ctrl=getcode", this);

	}

	/**
	 * 验证验证码
	 */
	private void getphoneCheck(String code) {
		String phone=edit.getText().toString();
		Map<String, String> map = new HashMap<String, String>();
		// The code travels under the key "captch" alongside the phone, and the reply comes back
		// under flag "phone_check".
		map.put("captch", code);
		map.put("username", phone);
		mq.request()
				.setParams(map)
				.setFlag("phone_check")
				.byPost("https://shop.example/?mod=appapi&act=register&ctrl=checkcode", this);
	}

	/**
	 * 验证邮箱的正则表达式
	 */
	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 验证手机号码的正则表达式
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7或8，"\\d{9}"代表后面是可以是0～9的数字，有9位。

		// Empty or null input returns false before the pattern runs; "13800000000" passes (1, then
		// 3, then nine digits), while "12800000000" fails on its second digit.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		// Each branch acts only when NetResult.isSuccess returns true; the reply's "msg" field is
		// shown before the countdown starts.
		if (flag.equals("getcode")) {
			if (NetResult.isSuccess(ModifyPassActivity.this, success, object, error)) {
				com.alibaba.fastjson.JSONObject o=JSONObject.parseObject(object);
				T.showMessage(ModifyPassActivity.this,o.getString("msg") );
				time.setbutton(getCode);
				time.start();
			}
		}
		if (flag.equals("phone_check")) {
			if (NetResult.isSuccess(ModifyPassActivity.this, success, object, error)) {
				com.alibaba.fastjson.JSONObject o=JSONObject.parseObject(object);
				T.showMessage(ModifyPassActivity.this,o.getString("msg") );
				// Moves the screen to its second step: the phone and order_text views are hidden
				// and pass_ly is shown.
				mq.id(R.id.phone_ly).visibility(View.GONE);
				mq.id(R.id.order_text).visibility(View.GONE);
				mq.id(R.id.pass_ly).visibility(View.VISIBLE);
			}
		}
		if (flag.equals("reset")) {
			if (NetResult.isSuccess(ModifyPassActivity.this, success, object, error)) {
				com.alibaba.fastjson.JSONObject o=JSONObject.parseObject(object);
				T.showMessage(ModifyPassActivity.this,o.getString("msg") );
				// Finishing after launching removes this screen from the back stack, so Back from
				// the next screen does not return to the reset form.
				startActivity(new Intent(this, ModifyPassOkActivity.class));
				finish();
			}
		}
	}
}
