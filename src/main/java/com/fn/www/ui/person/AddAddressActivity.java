/*
 * Collects a new delivery address and posts it with the user token to the add endpoint, closing
 * the screen once the server reports success. The region is not typed: tapping the area row opens
 * the province picker for a result, and onActivityResult stores the returned province, city and
 * district ids and shows the address text. The return value received from the address manager is
 * sent back as the return parameter.
 */
package com.fn.www.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.city.ProvinceActivity;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;

public class AddAddressActivity extends BaseActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {
	private MQuery mq;
	private EditText receiver;
	private EditText phone;
	private TextView area;
	private EditText area_detai;
	/**
	 * The region ids stay null until a pick comes back through onActivityResult.
	 */
	private String ProvinceID;
	private String CityID;
	private String DistritID;
	private String return_type; 

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_address);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.title).text("添加地址");
		mq.id(R.id.area_ly).clicked(this);
		mq.id(R.id.ok).clicked(this);
		receiver = (EditText) findViewById(R.id.receiver);
		phone = (EditText) findViewById(R.id.phone);
		area = (TextView) findViewById(R.id.area);
		area_detai = (EditText) findViewById(R.id.detail);
		//从AddressManagerActivity传过来的
		return_type = this.getIntent().getStringExtra("return_type");
		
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
		case R.id.area_ly:
			Intent intent = new Intent(this, ProvinceActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.ok:
			String receiver_tv = receiver.getText().toString();
			String phone_tv = phone.getText().toString();
			String area_tv = area.getText().toString();
			String area_detail_tv = area_detai.getText().toString();

			// All four visible fields must be non-empty. The region ids are not checked
			// themselves, only the area text that displays the pick.
			if (!TextUtils.isEmpty(receiver_tv) && !TextUtils.isEmpty(phone_tv)
					&& !TextUtils.isEmpty(area_tv)
					&& !TextUtils.isEmpty(area_detail_tv)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ProvinceID", ProvinceID);
				map.put("CityID", CityID);
				map.put("DistrictID", DistritID);
				map.put("address", area_detail_tv);
				map.put("name", receiver_tv);
				map.put("mobile", phone_tv);
				map.put("token", Token.getToken(this));
				map.put("return",return_type);
				mq.request()
						.setParams(map)
						.byPost(
								"https://api.shop.example/?mod=appapi&act=user&ctrl=AddReceiptaddress",
								this);

			} else {
				T.showMessage(this, "某项不能为空");
			}
			break;
		}
	}

	@Override
	public void onAccessComplete(boolean isSuccess, String result,
			VolleyError error, String flag) {
		if (NetResult.isSuccess(this, isSuccess, result, error)) {
			// Finishing returns to AddressManagerActivity, whose onResume reloads the list so the
			// new address appears.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 7 is used; any other result leaves the ids and the
		// area text as they were.
		if (requestCode == 1 && resultCode == 7) {
			ProvinceID = data.getStringExtra("provinceId");
			CityID = data.getStringExtra("cityId");
			DistritID = data.getStringExtra("areaId");
			area.setText(data.getStringExtra("address"));
		}

	}
}
