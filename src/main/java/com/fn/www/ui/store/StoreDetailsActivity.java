/*
 * Shows a store's profile page. It reads the store id from the launching Intent, posts it to the
 * store_detail endpoint, and fills the screen's text fields from the response's data object when
 * the "get" callback arrives. The request is sent from initView through mq, which initData
 * creates, so initData must run first.
 */
package com.fn.www.ui.store;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener{
	MQuery mq;
	private String store_id;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_store_details);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		store_id = getIntent().getStringExtra("store_id");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.title).text("店铺详情");
		mq.id(R.id.right).clicked(this);

	}

	@Override
	public void initView() {
		getData();
	}

	/**请求详情页*/
	private void getData() {
		Map<String, String> map = new HashMap<>();
		// Reads the Intent extra again instead of using store_id; both come from the same
		// "store_id" extra.
		map.put("id", getIntent().getStringExtra("store_id"));
		mq.request()
				.setFlag("get")
				.setParams3(map)
				.showDialog(false)
				.byPost("https://api.shop.example/?mod=appapi&act=dp&ctrl=store_detail", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		// Only the "get" flag is handled. When NetResult.isSuccess rejects the response, no field
		// is set, so every view keeps its layout text.
		if (flag.equals("get")) {
			if (NetResult.isSuccess(this, success, object, error)) {
				JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
				mq.id(R.id.store_name).text(data.getString("storename"));
				// The fan count arrives as a string, and the suffix is appended to it unchanged,
				// so "12" shows as "12粉丝".
				mq.id(R.id.store_fs).text(data.getString("count")+"粉丝");
				mq.id(R.id.one).text(data.getString("allgoods"));
				mq.id(R.id.two).text(data.getString("newgoods"));
				mq.id(R.id.three).text(data.getString("salegoods"));
				mq.id(R.id.four).text(data.getString("trends"));
				mq.id(R.id.num_ms).text(data.getString("ms"));
				mq.id(R.id.num_fw).text(data.getString("fw"));
				mq.id(R.id.num_wl).text(data.getString("wl"));
				mq.id(R.id.jj).text(data.getString("induct"));
				mq.id(R.id.company_name).text(data.getString("company"));
				mq.id(R.id.address).text(data.getString("address"));
				// The store's "time" field is a seconds timestamp and is shown as a yyyy-MM-dd
				// date through getStrTime.
				mq.id(R.id.time).text(getStrTime(data.getString("time")));
			}
		}
	}


	/**
	 * Treats timeStamp as seconds since the epoch and multiplies by 1000 for Date. For example,
	 * "86400" becomes 86400000 ms, which formats as 1970-01-02 when the device zone is UTC. The
	 * formatter uses the device's default time zone. A null or non-numeric string makes
	 * Long.parseLong throw NumberFormatException.
	 */
	public static String getStrTime(String timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 例如：cc_time=1291778220
		Long time = Long.parseLong(timeStamp);
		String date = sdf.format(new Date(time * 1000L));// 时间戳转换成时间
		return date;
	}

}
