/*
 * Shows provinces as a radio-button list and, when one is tapped, fetches its cities and puts a
 * CitySelectedCityAdapter on the city_list view. Which province is checked lives in states, keyed
 * by position as a string, rather than in the buttons. This lets recycled rows show the right
 * checked state on every redraw.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.enty.City;
import com.fn.www.enty.Province;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import java.util.HashMap;
import java.util.List;

public class CitySelectedProviceAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
	List<Province> list;
	private List<City> list2;
	Activity activity;
	ViewHolder holder;
	MQuery mq;
	private CitySelectedCityAdapter adapter2;
	/**
	 * The constructor marks "0" as true, so the first province appears checked before any tap.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	public CitySelectedProviceAdapter(List<Province> list,
			Activity activity) {
		this.list = list;
		this.activity = activity;
		states.put("0", true);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder and MQuery are made on every call; for a recycled row, the holder is then
		// replaced by the one from its tag.
		holder = new ViewHolder();
		mq = new MQuery(activity);
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_classifyone, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RadioButton radio = (RadioButton) convertView
				.findViewById(R.id.classify_rb);
		holder.rdBtn = radio;
		holder.rdBtn.setText(list.get(position).getProvinceName());

		holder.rdBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing every entry first keeps at most one province checked. The tapped
				// position then stores the button's checked state after the click, and
				// notifyDataSetChanged redraws all rows from the map.
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				states.put(String.valueOf(position), radio.isChecked());
				getData(position);
				notifyDataSetChanged();
			}
		});
		boolean res = false;
		// A position with no entry counts as unchecked and is stored as false, so later taps clear
		// it along with the rest.
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
			holder.rdBtn.setTextSize(16);
		} else {
			res = true;
			holder.rdBtn.setTextSize(16);
		}

		holder.rdBtn.setChecked(res);

		return convertView;
	}

	class ViewHolder {
		RadioButton rdBtn;
	}

	private void getData(int position) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ProvinceID", list.get(position).getProvinceID());
		mq.request().setParams(map).byPost("https://shop.example/?mod=appapi&act=city&ctrl=getCity", this);

	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		try {
			if (NetResult.isSuccess(activity, success, object, error)) {
				JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
				list2 = JSON.parseArray(jsarr.toJSONString(), City.class);
				adapter2 = new CitySelectedCityAdapter(list2,
						activity);
				// Any exception while parsing or attaching is printed, and the city list stays as
				// it was.
				mq.id(R.id.city_list).adapter(adapter2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
