/*
 * Shows the shop categories in a list and hands the one tapped back to the caller. On start one
 * request with flag "get" is sent; its reply's data array becomes list, and the names are shown in
 * that same order. A tap returns that entry's id and name and closes the screen. mq is made in
 * initData and used by initView's request, so initData has to run first.
 */
package com.fn.www.seller.open;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Brand;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.network.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺分类: lists the shop categories (shop&ctrl=getcate, t "0": data[] id, names). Picking one
 * returns result code 2 with the extras "id" and "name" to OpenStepOneActivity, which sends the id
 * as the new shop's cid.
 */
public class ClassifyActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private ListView listView;
    /**
     * Null until the first successful reply, then replaced by each one; kept in the same order as
     * the adapter's names, so a row position is an index into it.
     */
    private List<Brand> list;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.layout_listview_with_title);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("店铺分类");
        mq.id(R.id.back).clicked(this);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after a reply filled list, so position indexes it.
                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("name", list.get(position).getNames());
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", "0");
        mq.request().setFlag("get").setParams(map).byPost(Urls.CATE, this);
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
        // Replies with another flag, or that NetResult does not accept, leave list and the adapter
        // as they were.
        if (flag.equals("get") && NetResult.isSuccess(this, success, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            // The array is written back to JSON text and parsed as Brand objects; an empty data
            // array gives an empty list and no rows.
            list = JSON.parseArray(jsarr.toJSONString(), Brand.class);
            List<String> names = new ArrayList<>();
            for (Brand b : list) {
                names.add(b.getNames());
            }
            // Example: list [A, B] gives names ["A", "B"], so row 0 shows A and tapping it returns
            // list.get(0).
            listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_baby_classify, R.id.name, names));
        }
    }
}
