/*
 * Second step of the service category picker. It takes the parent category id from the "id" extra
 * and posts it with the token to getcate2. It then lists the returned subcategories. Tapping one
 * returns its id and name to ServiceOneActivity with result code 2 and closes the screen.
 */
package com.fn.www.ui.help;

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
import com.fn.www.adapter.ServiceClassifyAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Help;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class ServiceTwoActivity extends BaseActivity implements NetAccess.NetAccessListener {

    private MQuery mq;
    private ListView listView;
    /**
     * Set from the response and read by the item click listener; both use the same list that backs
     * the adapter.
     */
    private List<Help> list;
    private ServiceClassifyAdapter adapter2;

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
                Intent intent = new Intent();
                // The keys "id" and "name" are the ones ServiceOneActivity reads and forwards to
                // its own caller.
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("name", list.get(position).getName());
                // ServiceOneActivity relays the pick only for result code 2 together with its
                // request code 1.
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // The parent id comes from ServiceOneActivity's item click, after initData has created mq.
        getTwo(getIntent().getStringExtra("id"));
    }

    private void getTwo(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        map.put("id", id);
        mq.request().setFlag("two").setParams(map).byPost("https://api.example/?mod=appapi&act=server&ctrl=getcate2", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, success, object, error)) {
            JSONObject json = JSONObject.parseObject(object);
            // Unlike servercate, here "data" is itself the array of categories.
            JSONArray jsarr = json.getJSONArray("data");
            list = JSON.parseArray(jsarr.toJSONString(), Help.class);
            adapter2 = new ServiceClassifyAdapter(list, this);
            listView.setAdapter(adapter2);
        }
    }
}
