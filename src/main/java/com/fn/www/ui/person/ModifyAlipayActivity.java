/*
 * Binds an Alipay account and real name to the user. Three requests share one listener and are
 * told apart by flag. getcode asks for a phone code and starts the countdown on the code button.
 * phone_check verifies the code and swaps the phone section for the pass section. get posts the
 * account, the name and the token. The get reply closes the screen only when its success field is
 * "1"; otherwise it shows the server message.
 */
package com.fn.www.ui.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.T;
import com.fn.www.utils.TimeCountButton;
import com.fn.www.utils.Token;

import java.util.HashMap;

public class ModifyAlipayActivity extends BaseActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {
	private MQuery mq;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modity_alipay);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("绑定支付宝");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.ok).clicked(this);
		mq.id(R.id.get_phonecode).clicked(this);
		mq.id(R.id.check_phone_code).clicked(this);
		// The timer is created once here and started from the getcode reply, and getCode is the
		// button it drives.
		time = new TimeCountButton(60000, 1000);
		getCode = (Button) findViewById(R.id.get_phonecode);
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
			// Only the two account fields are checked before posting.
			if (mq.id(R.id.alipay_tv).getText().equals("")) {
				T.showMessage(this, "请输入支付宝账号");
			} else if (mq.id(R.id.alipay_name).getText().equals("")) {
				T.showMessage(this, "请输入正确的姓名");
			} else {
				getData();
			}
			break;
		case R.id.get_phonecode:
			if (isMobileNO(mq.id(R.id.edit_phone).getText())) {
				// codeType is set before the request so that the reply handler can decide whether
				// to start the countdown.
				codeType = "1";
				getCode(codeType, mq.id(R.id.edit_phone).getText());
			} else {
				T.showMessage(this, "请输入正确的手机号码！");
			}
			break;
		// 校验
		case R.id.check_phone_code:
			if (TextUtils.isEmpty(mq.id(R.id.phone_code).getText())) {
				T.showMessage(ModifyAlipayActivity.this, "请输入验证码！");

			} else {
				getphoneCheck(mq.id(R.id.phone_code).getText());
			}
			break;

		}
	}

	private String codeType;
	private TimeCountButton time;
	private Button getCode;

	// 获取验证码
	private void getCode(String type, String username) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("username", username);
		mq.request()
				.setParams(map)
				.setFlag("getcode")
				.byPost(
						"https://api.shop.example/?mod=appapi&act=register&ctrl=getcode",
						this);
	}

	// 验证验证码是否正确
	private void getphoneCheck(String code) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The code goes under the parameter name captch and is paired with the phone number
		// currently in the field.
		map.put("captch", code);
		map.put("username", mq.id(R.id.edit_phone).getText());
		mq.request()
				.setParams(map)
				.setFlag("phone_check")
				.byPost(
						"https://api.shop.example/?mod=appapi&act=register&ctrl=checkcode",
						this);
	}
	public void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("alipay", mq.id(R.id.alipay_tv).getText());
		map.put("realname", mq.id(R.id.alipay_name).getText());
		map.put("token", Token.getToken(this));
		mq.request()
				.setFlag("get")
				.setParams(map)
				.byPost("https://api.shop.example/?mod=appapi&act=user&ctrl=alipay",
						 this);
	}

	@Override
	public void onAccessComplete(boolean isSuccess, String result,
			VolleyError error, String flag) {
		// Any exception while handling a reply, such as a missing success field, is printed and
		// ignored, and the screen stays as it was.
		try {
			if (flag.equals("getcode")) {
				if (NetResult.isSuccess(this, isSuccess, result, error)) {
					T.showMessage(this, JSONObject.parseObject(result).getString("msg"));
					if (codeType == "1") {
						time.setbutton(getCode);
						time.start();
					}
				}
			}
			if (flag.equals("phone_check")) {
				if (NetResult.isSuccess(this, isSuccess, result, error)) {
					T.showMessage(this, JSONObject.parseObject(result).getString("msg"));
					mq.id(R.id.phone_ly).visibility(View.GONE);
					mq.id(R.id.pass_ly).visibility(View.VISIBLE);
				}
			}
			if (flag.equals("get")) {
				if (NetResult.isSuccess(this, isSuccess, result, error)) {
					JSONObject json = JSONObject.parseObject(result);
					if (json.getString("success").equals("1")) {
						finish();
					} else {
						T.showMessage(this, json.getString("msg"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The number needs exactly 11 digits, a leading 1, and a second digit of 3, 4, 5, 7 or 8:
	 * 13812345678 passes, 12812345678 fails on its second digit, and null or empty input returns
	 * false before any matching.
	 */
	public static boolean isMobileNO(String mobiles) {
		/**
		 * 手机号码：1开头，第二位为3、4、5、7、8，共11位
		 */
		String telRegex = "[1][34578]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
}
