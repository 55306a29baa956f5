/*
 * Shows top-level categories as radio buttons. When one is tapped, it loads that category's
 * sub-categories into the classify_two list and its second image into GoodsFragment.img. Checked
 * state is kept in states by position string, one entry per row getView has drawn, so recycled
 * rows redraw correctly. getData records the tapped position and a sequence number, and only the
 * reply to the newest request reaches onAccessComplete.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.ClassifyOne;
import com.fn.www.enty.ClassifyTwo;
import com.fn.www.fragment.GoodsFragment;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import java.util.HashMap;
import java.util.List;

public class ClassifyOneAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
	List<ClassifyOne> list;
	private List<ClassifyTwo> list2;
	Activity activity;
	ViewHolder holder;
	MQuery mq;
	private ClassifyTwoAdapter adapter2;
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	private int lastpotion;
	private int requestSeq;
	ListView expandableListView;

	public ClassifyOneAdapter(List<ClassifyOne> list, Activity activity) {
		this.list = list;
		this.activity = activity;
		states.put("0", true);
		// The sub-category list is looked up once, here, so the activity's layout must already
		// contain classify_two when this adapter is built.
		expandableListView = (ListView) activity
				.findViewById(R.id.classify_two);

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
		// mq is created only when a row is inflated, and getData sends its requests through it.
		if (convertView == null) {
			holder = new ViewHolder();
			mq = new MQuery(activity);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_classifyone, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RadioButton radio = (RadioButton) convertView
				.findViewById(R.id.classify_rb);
		holder.rdBtn = radio;
		holder.rdBtn.setText(list.get(position).getCategory_name());

		holder.rdBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every entry is cleared first so at most one category is checked; the tapped one
				// then takes the button's state after the click.
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				states.put(String.valueOf(position), radio.isChecked());
				getData(position);
				notifyDataSetChanged();
			}
		});
		boolean res = false;
		// A missing entry means unchecked, and storing false puts the position in the map so the
		// next tap clears it with the rest.
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
			holder.rdBtn.setTextSize(14);
		} else {
			res = true;
			holder.rdBtn.setTextSize(14);
		}

		holder.rdBtn.setChecked(res);

		return convertView;
	}

	class ViewHolder {
		RadioButton rdBtn;
	}

	private void getData(int position) {
		// The response handler reads lastpotion to choose the image. Responses to earlier taps are
		// ignored once a newer request has been sent.
		lastpotion = position;
		final int seq = ++requestSeq;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", list.get(position).getId());
		mq.request().setParams(map).byPost("https://shop.example/?mod=appapi&act=category&ctrl=getCates3", new NetAccess.NetAccessListener() {
			@Override
			public void onAccessComplete(boolean success, String object,
					VolleyError error, String flag) {
				// For example, tapping row 2 sends request 1 and tapping row 5 sends request 2. If
				// request 1's reply arrives last, 1 differs from 2 and it is dropped, so
				// lastpotion, now 5, is never paired with row 2's sub-categories.
				if (seq != requestSeq) {
					return;
				}
				ClassifyOneAdapter.this.onAccessComplete(success, object, error, flag);
			}
		});

	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		try {
			// The reply is parsed before the success check. Any exception from parsing, a missing
			// data array or the image load is printed, and both lists are left as they were.
			JSONObject json = JSONObject.parseObject(object);
			if (NetResult.isSuccess(activity, success, object, error)) {
				JSONArray jsarr = json.getJSONArray("data");
				list2 = JSON.parseArray(jsarr.toJSONString(), ClassifyTwo.class);
				adapter2 = new ClassifyTwoAdapter(list2,
						activity);
				expandableListView.setAdapter(adapter2);
				Glide.with(activity)
						.load(list.get(lastpotion).getImg2())
						.dontAnimate().into(GoodsFragment.img);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
