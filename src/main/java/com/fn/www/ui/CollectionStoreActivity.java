/*
 * Shows the user's collected stores in a single list, loaded when the view is set up. getData
 * posts the token with the flag "store", and onAccessComplete parses the data array into
 * StoreCollection items and installs a new adapter. The handler also has an "add" branch that
 * appends parsed items to the existing list and notifies the adapter. The whole handler runs
 * inside one try block.
 */
package com.fn.www.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.StoreCollectonAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.StoreCollection;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺收藏
 */
public class CollectionStoreActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private Button right;
    private ListView collecton_list;
    private StoreCollectonAdapter adapter;
    /**
     * Replaced wholesale on each store reply. The add branch appends to it, so it needs a list
     * from an earlier store reply.
     */
    private List<StoreCollection> list;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection);
    }

    @Override
    public void initView() {
        getData();
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("店铺收藏");
        mq.id(R.id.back).clicked(this);
        right = (Button) findViewById(R.id.right);
        right.setVisibility(View.VISIBLE);
        right.setText("编辑");
        right.setOnClickListener(this);
        collecton_list = (ListView) findViewById(R.id.collection_list);


    }

    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        // This one request carries no page parameter, unlike the goods collection screen.
        mq.request().setParams(map).setFlag("store").byPost("https://shop.example/?mod=appapi&act=user&ctrl=CollectionStoreList", this);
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

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Any exception thrown while parsing or updating is caught and logged. The list then
        // keeps its previous contents and no message is shown.
        try {
            if (flag.equals("store")) {
                if (NetResult.isSuccess(CollectionStoreActivity.this, success, object, error)) {
                    JSONObject jsObject = JSONObject.parseObject(object); //result
                    JSONArray jsarr = jsObject.getJSONArray("data");
                    // Each element of the data array becomes one StoreCollection row.
                    list = (ArrayList) JSON.parseArray(jsarr.toJSONString(), StoreCollection.class);
                    adapter = new StoreCollectonAdapter(list, CollectionStoreActivity.this);
                    collecton_list.setAdapter(adapter);
                }
            }

            if (flag.equals("add")) {
                if (NetResult.isSuccess(CollectionStoreActivity.this, success, object, error)) {
                    JSONObject jsObject = JSONObject.parseObject(object); //result
                    JSONArray jsarr = jsObject.getJSONArray("data");
                    // Relies on list and adapter from an earlier store reply; if they are missing,
                    // the exception is caught below.
                    list.addAll((ArrayList) JSON.parseArray(jsarr.toJSONString(), StoreCollection.class));
                    adapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            // The flag is logged so the entry shows which reply failed.
            Log.e("CollectionStoreActivity", "Failed to handle reply for " + flag, e);
        }


    }
}
