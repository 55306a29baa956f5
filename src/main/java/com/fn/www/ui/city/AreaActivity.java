/*
 * Lets the user pick a district within a city: it posts the city id from the launching intent to
 * the district endpoint and shows the returned list. On a tap it returns the full address plus the
 * province, city and district ids with result code 4. The list field is filled by the network
 * callback and read by the click listener, so rows can only be tapped once the response has been
 * parsed and bound.
 */
package com.fn.www.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.AreaAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Area;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaActivity extends BaseActivity implements
		View.OnClickListener, NetAccess.NetAccessListener{
	private MQuery mq;
	private List<Area> list;
	private String id;
	private AreaAdapter adapter;
	private ListView listView;
	@Override
	public void createActivity(Bundle bundle) {
		setContentView(R.layout.activity_province);	
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		// The "id" extra carries the city id here; initView posts it as CityID and the click
		// listener reads it again as cityId, so it must be set before initView runs.
		id = getIntent().getStringExtra("id");
		mq.id(R.id.title).text("选择地区");
		mq.id(R.id.back).clicked(this);
		listView = (ListView)findViewById(R.id.province_list);
		listView.setOnItemClickListener(new ProvinceItemClickListener());
	}

	@Override
	public void initView() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The endpoint expects the city id under the key CityID.
		map.put("CityID", id);
		mq.request().setParams(map)
		.byPost("https://api.shop.example/?mod=appapi&act=city&ctrl=getDistrict", this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onAccessComplete(boolean isSuccess, String object,
								 VolleyError error, String msg) {
		// Only a response that NetResult accepts is parsed; otherwise list stays unset and no
		// adapter is bound.
		if(NetResult.isSuccess(this, isSuccess, object, error)){
			JSONObject json = JSONObject.parseObject(object);
			JSONArray jsarr = json.getJSONArray("data");
			// The entries of the response's "data" array are mapped onto Area objects, which the
			// adapter and the click listener both index by position.
			list = (ArrayList<Area>)JSON.parseArray(jsarr.toJSONString(), Area.class);
			adapter = new AreaAdapter(list, this);
			mq.id(R.id.province_list).adapter(adapter);
		}
	}

	/**
	 * 点击地区后把完整地址和省、市、区编号返回给上一页
	 */
	class ProvinceItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The parts are joined with no separator, so province "A", city "B" and district "C"
			// give "ABC". A missing extra becomes the text "null" through string concatenation.
			String address = getIntent().getStringExtra("province")+ getIntent().getStringExtra("city")+list.get(position).getDistrictName();
			String provinceId = getIntent().getStringExtra("provinceId");
			String cityId = getIntent().getStringExtra("id");
			String areaId = list.get(position).getDistrictID();
			Intent intent = new Intent();
			intent.putExtra("address",address);
			intent.putExtra("provinceId",provinceId);
			intent.putExtra("cityId",cityId);
			intent.putExtra("areaId",areaId);
			// Code 4 is the value CityActivity.onActivityResult checks before relaying the result
			// further up.
			setResult(4,intent);
			finish();
		}
		
	}
}
