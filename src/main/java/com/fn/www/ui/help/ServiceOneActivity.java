/*
 * First step of a two-level service category picker. It lists the top-level categories from the
 * servercate endpoint. A tap opens ServiceTwoActivity for that category's subcategories with
 * request code 1. When that screen returns result code 2, this one passes the chosen id and name
 * to its own caller with the same code and closes.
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

public class ServiceOneActivity extends BaseActivity implements NetAccess.NetAccessListener {
    private MQuery mq;
    private ListView listView;
    /**
     * Filled only in onAccessComplete; the item click listener indexes into it, so positions line
     * up with the adapter built from the same list.
     */
    private List<Help> list;
    private ServiceClassifyAdapter adapter2;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.layout_listview_with_title);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mq.id(R.id.title).text("服务种类");
        listView=(ListView)findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ServiceOneActivity.this,ServiceTwoActivity.class);
                // This category id becomes ServiceTwoActivity's "id" extra, which it posts to
                // getcate2 to fetch the subcategories.
                intent.putExtra("id",list.get(position).getId());
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    public void initView() {
        getOne();
    }

    private void getOne(){
        HashMap<String,String> map=new HashMap<>();
        map.put("token", Token.getToken(this));
        mq.request().setFlag("one").setParams(map).showDialog(false).byPost("https://api.example/?mod=appapi&act=server&ctrl=servercate",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if(NetResult.isSuccess(this,success,object,error)){
            JSONObject json= JSONObject.parseObject(object);
            JSONObject dat=json.getJSONObject("data");
            // Categories sit one level deeper than in getcate2, in data.serverCate, with each
            // element mapped to a Help.
            JSONArray jsarr=dat.getJSONArray("serverCate");
            list= JSON.parseArray(jsarr.toJSONString(),Help.class);
            // Each successful response builds a fresh adapter, replacing whatever list was shown
            // before.
            adapter2=new ServiceClassifyAdapter(list,this);
            listView.setAdapter(adapter2);
        }
    }
    // Relays the category picked in ServiceTwoActivity back to the caller
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
        // Leaving the child with back yields RESULT_CANCELED rather than 2, so nothing is relayed
        // and this list stays open. A relayed result always comes with an Intent, because
        // ServiceTwoActivity sets one with code 2.
        if(requestCode==1&&resultCode==2){
            Intent intent=new Intent();
            intent.putExtra("id",data.getStringExtra("id"));
            intent.putExtra("name",data.getStringExtra("name"));
            // Reusing code 2 lets the caller check the same result code however deep the pick was
            // made.
            setResult(2,intent);
            finish();
        }
    }
}
