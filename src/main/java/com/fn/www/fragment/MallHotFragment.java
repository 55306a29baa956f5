/*
 * Fetches one mall category's entries and shows them in a grid. The category id comes from the
 * "arg" argument, and MallReturnFragment supplies it for each pager page. The request goes out on
 * every onResume together with the user's token. The response replaces the grid's adapter with a
 * new MallGridAdapter built from its "data" array.
 */
package com.fn.www.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.MallGridAdapter;
import com.fn.www.dao.BaseFragment;
import com.fn.www.enty.MallGrid;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;

public class MallHotFragment extends BaseFragment implements NetAccess.NetAccessListener {
	private View view;
	private ArrayList<MallGrid> list;
	private MallGridAdapter adapter;
	private MQuery mq;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mall_item, container, false);
		mq = new MQuery(view);
		return view;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
	}

	/**
	 * Posts the category id and token to the alliance endpoint, and the reply arrives in
	 * onAccessComplete. An error or a failed result leaves the grid unchanged.
	 */
	private void getData(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", id);
		map.put("token", Token.getToken(getActivity()));
		mq.request().setParams(map).byPost("https://tb.shop.example/?act=api&ctrl=getmallalliance", this);

	}

	@Override
	public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
		try {
			// Parsing happens before the success check. Any exception, including a missing "data"
			// array, is logged, and the grid keeps its previous adapter.
			com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(object);
			if (NetResult.isSuccess(getActivity(), isSuccess, object, error)) {
				com.alibaba.fastjson.JSONArray jsarr = json.getJSONArray("data");
				// The cast depends on fastjson returning an ArrayList from parseArray.
				list = (ArrayList<MallGrid>) JSON.parseArray(jsarr.toJSONString(), MallGrid.class);
				adapter = new MallGridAdapter(list, getActivity());
				mq.id(R.id.mall_grid).adapter(adapter);
			}
		} catch (Exception e) {
			Log.e("MallHotFragment", "Failed to parse mall data response", e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, so the grid is refetched every time the page comes back.
		getData(getArguments().getString("arg"));
	}
}
