/*
 * Edits an existing delivery address. The fields start from the name, mobile, ssx and address
 * extras, and the region ids also come from the intent. On confirm, the edited text and the
 * address id from the intent are posted with the token to the update endpoint. Picking a new
 * region goes through the province picker, as on the add screen, and replaces the three ids; if no
 * region is picked, the ids from the intent are sent unchanged. A successful reply closes the
 * screen.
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

public class AddressEditActivity extends BaseActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {

	private MQuery mq;
	private EditText name;
	private EditText phone;
	private TextView area;
	private EditText detail_address;
	private String return_type; 
	/**
	 * These hold the intent values at start and are overwritten with the edited field text when ok
	 * is tapped.
	 */
	private String name_tv;
	private String phone_tv;
	private String area_tv;
	private String address_tv;
	private String provinceId;
	private String cityId;
	private String districtId;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_address_edit);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.delete).clicked(this);
		mq.id(R.id.title).text("修改地址");
		mq.id(R.id.ok).clicked(this);
		mq.id(R.id.area_ly).clicked(this);
		name_tv = this.getIntent().getStringExtra("name");
		phone_tv = this.getIntent().getStringExtra("mobile");
		area_tv = this.getIntent().getStringExtra("ssx");
		address_tv = this.getIntent().getStringExtra("address");
		provinceId = this.getIntent().getStringExtra("provinceId");
		cityId = this.getIntent().getStringExtra("cityId");
		districtId = this.getIntent().getStringExtra("districtId");

		name = (EditText) findViewById(R.id.receiver);
		phone = (EditText) findViewById(R.id.phone);
		area = (TextView) findViewById(R.id.area);
		detail_address = (EditText) findViewById(R.id.detail);
		name.setText(name_tv);
		phone.setText(phone_tv);
		area.setText(area_tv);
		detail_address.setText(address_tv);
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
			name_tv = name.getText().toString();
			phone_tv = phone.getText().toString();
			area_tv = area.getText().toString();
			address_tv = detail_address.getText().toString();
			// Any empty field shows a message and sends nothing, the same rule as on the add
			// screen.
			if (!TextUtils.isEmpty(name_tv) && !TextUtils.isEmpty(phone_tv)
					&& !TextUtils.isEmpty(area_tv)
					&& !TextUtils.isEmpty(address_tv)) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The address id is read from the intent at send time rather than kept in a field.
				map.put("id", this.getIntent().getStringExtra("id"));
				map.put("ProvinceID", provinceId);
				map.put("CityID", cityId);
				map.put("DistrictID", districtId);
				map.put("address", address_tv);
				map.put("name", name_tv);
				map.put("mobile", phone_tv);
				map.put("token", Token.getToken(this));
				map.put("return",return_type);
				mq.request()
						.setParams(map)
						.byPost(
								"https://api.shop.example/?mod=appapi&act=user&ctrl=UpdateReceiptaddress",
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
			// The screen closes only on success; otherwise the edits stay in the form for another
			// try.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 7 replaces the ids and the area text; any other
		// result keeps the values from the intent.
		if (requestCode == 1 && resultCode == 7) {
			provinceId = data.getStringExtra("provinceId");
			cityId = data.getStringExtra("cityId");
			districtId = data.getStringExtra("areaId");
			area.setText(data.getStringExtra("address"));
		}

	}
}
