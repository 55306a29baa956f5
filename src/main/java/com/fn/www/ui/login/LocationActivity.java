/*
 * Lists service points for a district. The district and position from the launching intent are
 * posted to the server when the view is set up. The returned data array is shown in a list through
 * LocationAdapter. An empty array makes the user see a no-outlet message, and the activity is
 * finished.
 */
package com.fn.www.ui.login;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.LocationAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Location;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.T;

import java.util.HashMap;
import java.util.List;

public class LocationActivity extends BaseActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {

	private MQuery mq;
	private LocationAdapter adapter;
	private List<Location> list;
	private String district;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_location);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("所在位置");
		mq.id(R.id.back).clicked(this);
		district = getIntent().getStringExtra("district");
	}

	@Override
	public void initView() {
		// Uses mq built in initData, so initData must have run before initView.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DistrictName", district);
		map.put("position", getIntent().getStringExtra("position"));
		mq.request().setParams(map).setFlag("location")
				.byPost("https://shop.example/?mod=appapi&act=register&ctrl=GetDot", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 处理网络返回结果
	 */
	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		if (flag.equals("location")
				&& NetResult.isSuccess(this, success, object, error)) {
			// Expects a data array in the reply.
			JSONArray jsarr = JSONObject.parseObject(object).getJSONArray(
					"data");
			if (jsarr.size() == 0) {
				T.showMessage(this, "该位置暂无网点，请联系当地代理商");
				finish();
			}
			// The array's JSON is written out again and parsed into Location objects for the
			// adapter.
			list = JSON.parseArray(jsarr.toJSONString(), Location.class);
			adapter = new LocationAdapter(this, list);
			mq.id(R.id.location_list).adapter(adapter);
		}
	}

}
