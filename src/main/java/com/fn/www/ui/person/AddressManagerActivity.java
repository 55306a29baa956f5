/*
 * Lists the user's delivery addresses and lets the user add new ones. The list is fetched in
 * onResume rather than initView, so it reloads each time the screen comes back, including after
 * AddAddressActivity closes. Each reply builds a fresh adapter from the data array. The return
 * value from the starting intent is sent with the request and passed on to the add screen.
 */
package com.fn.www.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.AddressManagerAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.AddressManager;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class AddressManagerActivity extends BaseActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {
	private MQuery mq;
	private ListView address_list;
	private List<AddressManager> list;
	private AddressManagerAdapter adapter;
	private String return_type;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_address_manager);
	}
	
	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("收货地址管理");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.add_address).clicked(this);
		address_list = (ListView) findViewById(R.id.address_list);
		return_type = this.getIntent().getStringExtra("return_type");

	}
	@Override
	public void initView() {

	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		map.put("return",return_type);
		mq.request().setParams(map).setFlag("get")
				.showDialog(false)
				.byPost("https://api.shop.example/?mod=appapi&act=user&ctrl=Receiptaddress", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_address:
			Intent intent = new Intent(this, AddAddressActivity.class);
			// The value is forwarded so that the add screen sends the same return value with its
			// request.
			intent.putExtra("return_type",return_type);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onAccessComplete(boolean isSuccess, String result,
			VolleyError error, String flag) {
		if (flag.equals("get")) {
			if (NetResult.isSuccess(this, isSuccess, result, error)) {

				JSONArray jsarr2 = JSONObject.parseObject(result).getJSONArray("data");
				// fastjson maps each element of data onto AddressManager by field name.
				list = JSON.parseArray(jsarr2.toJSONString(),AddressManager.class);

				adapter = new AddressManagerAdapter(list, this);
				address_list.setAdapter(adapter);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs on first start, because onResume follows creation, so no separate initial
		// load is needed.
		getData();
	}
}
