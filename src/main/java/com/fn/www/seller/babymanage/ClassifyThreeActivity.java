/*
 * Shows the child service categories for the parent id passed in the "id" extra, and returns the
 * tapped one to the caller. initData sets up the title bar and the row click handler. initView
 * then posts the parent id with the stored token, and onAccessComplete turns the "data" array into
 * the list behind the adapter.
 */
package com.fn.www.seller.babymanage;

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
import com.fn.www.adapter.BabyAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Help;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 服务类别3
 */
public class ClassifyThreeActivity extends BaseActivity implements NetAccess.NetAccessListener {

    private BabyAdapter adapter;
    private MQuery mq;
    /**
     * Stays null until the first successful response; the row click handler can read it safely
     * only because rows exist once the adapter is built from this same list.
     */
    private List<Help> list;
    private ListView listView;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.layout_listview_with_title);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mq.id(R.id.title).text("服务种类");

        listView = (ListView) findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller receives result code 2 with "id" and "name" extras; position maps
                // straight into list because no header or footer is added.
                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("name", list.get(position).getCategory_name());
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // Calls through mq, so initData must already have created it.
        getTwo(getIntent().getStringExtra("id"));
    }

    private void getTwo(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        map.put("id", id);

        mq.request().setFlag("two").setParams(map)
                .byPost("https://seller-api.example/?mod=appapi&act=sellShop&ctrl=cate2", this);
    }

    @Override
    public void onAccessComplete(boolean result, String object, VolleyError error, String flag) {
        // Only the "two" request is ever sent, so the flag is not checked; a failed response
        // leaves the list empty and nothing retries.
        if (NetResult.isSuccess(this, result, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");

            list = JSON.parseArray(jsarr.toJSONString(), Help.class);

            adapter = new BabyAdapter(list, this);
            listView.setAdapter(adapter);
        }
    }
}
