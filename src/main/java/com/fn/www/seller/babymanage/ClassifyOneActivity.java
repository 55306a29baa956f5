/*
 * initView asks the server for the first-level categories, and the reply, once it passes
 * NetResult, becomes the list and adapter of the ListView. A row tap opens ClassifyThreeActivity
 * for that category's children with request code 1. When that screen returns result 2, this one
 * passes the same intent up and closes, so both levels leave together.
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
import com.fn.www.network.Urls;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 选择类目, first level: lists the goods categories (sellShop&ctrl=cate1: data[] id,
 * category_name). A row opens ClassifyThreeActivity with that id for its sub-categories; the
 * sub-category picked there (result 2, "id" and "name") is handed on unchanged to the caller,
 * BusinessReleasebabyActivity.
 */
public class ClassifyOneActivity extends BaseActivity implements NetAccess.NetAccessListener {
    private MQuery mq;
    private ListView listView;
    private BabyAdapter adapter;
    /**
     * Stays null until the first successful reply; rows exist only after that, so the tap handler
     * can index it.
     */
    private List<Help> list;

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
        mq.id(R.id.title).text("选择类目");

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ClassifyOneActivity.this, ClassifyThreeActivity.class);
                intent.putExtra("id", list.get(position).getId());
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void initView() {
        getOne();
    }

    private void getOne() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        // The flag "one" lets onAccessComplete tell this reply apart; the token identifies the
        // seller.
        mq.request().setFlag("one").setParams(map).byPost(Urls.BABYONE, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of ClassifyThreeActivity, leaves this screen open
        // for another choice.
        if (requestCode == 1 && resultCode == 2) {
            // The chosen sub-category's "id" and "name" travel up in the same intent, untouched.
            setResult(2, data);
            finish();
        }
    }

    @Override
    public void onAccessComplete(boolean result, String object, VolleyError error, String flag) {
        // On a failed reply NetResult has already told the user, and the list keeps whatever it
        // showed before.
        if (flag.equals("one") && NetResult.isSuccess(this, result, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            // Each element of "data" becomes a Help, the type BabyAdapter draws the rows from.
            list = JSON.parseArray(jsarr.toJSONString(), Help.class);
            adapter = new BabyAdapter(list, this);
            listView.setAdapter(adapter);
        }
    }
}
