/*
 * Shows a list of local specialty entries fetched from the server. initData sets the title, wires
 * the back button and finds the list view, and initView starts a POST tagged "get".
 * onAccessComplete turns the reply's "data" array into LocalColor objects and attaches a new
 * adapter built from them.
 */
package com.fn.www.ui.local;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.LocalColorAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.LocalColor;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import java.util.HashMap;
import java.util.List;

/**
 * 当地特色
 */

public class LocalColorActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private ListView listView;
    private LocalColorAdapter adapter;
    private List<LocalColor> list;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_local_color);
    }

    @Override
    public void initData() {
        mq  = new MQuery(this);
        mq.id(R.id.title).text("地方特色");
        mq.id(R.id.back).clicked(this);
        listView = (ListView)findViewById(R.id.listview);
    }

    @Override
    public void initView() {
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The empty map sends no parameters, the "get" flag is how onAccessComplete recognises
        // this reply, and showDialog(false) asks for no loading dialog.
        mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://tb.mall.example/?mod=appapi&act=characteristic", this);
    }

    @Override
    public void onClick(View v) {
        // Back is the only view registered with this listener, so any click closes the screen.
        finish();
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        try {
            if (flag.equals("get") && NetResult.isSuccess(this, isSuccess, result, error)) {
                // Each successful reply replaces both the list and the adapter; an exception while
                // parsing is caught below, and the list view keeps what it showed before.
                JSONArray jsarr = JSONObject.parseObject(result).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(),LocalColor.class);
                adapter  = new LocalColorAdapter(list,this);
                listView.setAdapter(adapter);
            }
        }catch (Exception e){

        }
    }
}
