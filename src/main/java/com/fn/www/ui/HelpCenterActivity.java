/*
 * Loads the help categories once when the screen opens and shows them in a list. An extra first
 * row holds the help phone number from the same reply. The request carries no parameters and shows
 * no dialog.
 */
package com.fn.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.HelpCenterAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Help;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @see 帮助中心界面
 * */
public class HelpCenterActivity extends BaseActivity implements	View.OnClickListener, NetAccess.NetAccessListener {
	private ListView listView;
	private MQuery mq;
	private HelpCenterAdapter adapter;
	private List<Help>list;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.layout_listview_with_title);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("帮助中心");
		mq.id(R.id.back).clicked(this);
		// listView is looked up here, before initView starts the request, so the reply handler can
		// set its adapter.
		listView=(ListView) findViewById(R.id.listview);
	}

	@Override
	public void initView() {	
		getData();
	}
	private void getData(){
		HashMap<String, String> map=new HashMap<String, String>();
		mq.request().setParams(map).showDialog(false).byPost("https://api.example/?mod=appapi&act=help&ctrl=helpcate", this);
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
	public void onAccessComplete(boolean result, String object,VolleyError error, String flag) {
		if(NetResult.isSuccess(this, result, object, error)){
			JSONObject js=JSONObject.parseObject(object);
			JSONObject data=js.getJSONObject("data");
			JSONArray jsarr=data.getJSONArray("cate");
			list = JSON.parseArray(jsarr.toJSONString(),Help.class);
			// The phone row is a Help with only its name set, to helpphone. It is inserted at
			// index 0 so it comes before every category; with three categories the list ends up
			// with four rows.
			Help help=new Help();
			help.setName(data.getString("helpphone"));
			List<Help>temp=new ArrayList<Help>();
			temp.add(help);
			list.addAll(0, temp);
			adapter=new HelpCenterAdapter(list, this);
			listView.setAdapter(adapter);
		}
	}
}
