/*
 * Edits the user's nickname. The field starts with the nickname extra, and ok posts a non-empty
 * nickname with the token to the update endpoint. On success the activity returns result code 8,
 * with the field's text under nick, so the caller receives the new name.
 */
package com.fn.www.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;

public class ModifyNickActivity extends BaseActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {

	private MQuery mq;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_nick);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("修改昵称");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.ok).clicked(this);
		mq.id(R.id.nick_text).text(this.getIntent().getStringExtra("nickname"));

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
			String nick_text = mq.id(R.id.nick_text).getText().toString();
			// Only an empty string is rejected; a name made of spaces is sent as typed.
			if (nick_text.equals("")) {
				T.showMessage(this, "请输入昵称");
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("token", Token.getToken(this));
				map.put("nickname", nick_text);
				mq.request()
						.setParams(map)
						.byPost(
								"https://api.shop.example/?mod=appapi&act=user&ctrl=updateUser",
								this);
			}
			break;
		}
	}

	@Override
	public void onAccessComplete(boolean isSuccess, String result,
			VolleyError error, String flag) {
		// The flag is not checked because this screen sends only one kind of request.
		if (NetResult.isSuccess(this, isSuccess, result, error)) {
			Intent intent = new Intent();
			intent.putExtra("nick",mq.id(R.id.nick_text).getText().toString());
			setResult(8, intent);
			finish();
		}

	}
}
