/*
 * Lets a seller pay the shop deposit. initView posts type "1" to fetch the amount; the "get"
 * branch shows it in the money label and on the go button, and only then makes that button
 * clickable. Tapping a payment row marks only that row as checked and stores its position plus one
 * in type. Pressing go posts type "2" with that value as ordertype. On success, type "2" passes
 * the returned code to RequestUtils, and any other type shows the message and sets result 4.
 */
package com.fn.www.seller.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.PayWayAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.FeedBackPop;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 保证金缴纳
 */

public class CashPayActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener {
    private MQuery mq;
    private ListView listView;
    /**
     * Row order matters: position 0 becomes type "1" and position 1 becomes type "2", which the
     * pay branch handles separately.
     */
    private List<FeedBackPop> list = new ArrayList<>();
    private PayWayAdapter adapter;
    /**
     * Defaults to "1", the first row, so pay works before any row is tapped.
     */
    private String type = "1";
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_pay);
    }

    @Override
    public void initData() {
        mq =new MQuery(this);
        mq.id( R.id.title).text("保证金缴费");
        mq.id(R.id.back).clicked(this);

        listView =(ListView) findViewById(R.id.listview);
        FeedBackPop f =new FeedBackPop("账户余额",R.mipmap.balance) ;
        list.add(f);
        FeedBackPop f1 =new FeedBackPop("支付宝",R.mipmap.alipay_seller) ;
        list.add(f1);
        adapter=new PayWayAdapter(list,this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every entry is set to false before the tapped position is set to true, so the
                // tapped row is the only one marked afterwards.
                Iterator<Map.Entry<Integer,Boolean>> i = adapter.isCheckMap.entrySet().iterator();
                while (i.hasNext()){
                    Map.Entry<Integer,Boolean> entry = i.next();
                    entry.setValue(false);
                }
                adapter.isCheckMap.put(position,true);
                adapter.notifyDataSetChanged();
                // Example: tapping position 1 sets type to "2".
                type = (position+1)+"";
            }
        });
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData(){
        HashMap<String,String>  map=new HashMap<>();
        // Type "1" asks for the amount; pay posts type "2" to the same endpoint.
        map.put("type","1");
        mq.request().setParams3(map).
                setFlag("get").byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=bzj",this);
    }
    private void pay(){
        HashMap<String,String>  map=new HashMap<>();
        map.put("type","2");
        map.put("ordertype",type);
        mq.request().setParams3(map).
                setFlag("pay").byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=bzj",this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.go:
                pay();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if(flag.equals("get")&&NetResult.isSuccess(this, success, object, error)){
            JSONObject json= JSONObject.parseObject(object);
            JSONObject json1=json.getJSONObject("data");
            // The amount follows the price string resource; the go button is wired only here, so
            // pay cannot run before the amount has loaded.
            mq.id(R.id.money).text(getResources().getString(R.string.price)+json1.getString("bzj"));
            mq.id(R.id.go).text("确定\t"+getResources().getString(R.string.price)+json1.getString("bzj")).clicked(this);
        }
        if(flag.equals("pay")&&NetResult.isSuccess(this, success, object, error)){
            JSONObject json= JSONObject.parseObject(object);
            if (type.equals("2")){
                JSONObject json1=json.getJSONObject("data");
                // The returned code and the constant 2 are given to RequestUtils, and then
                // UpdateVip is called.
                RequestUtils requestUtils=new RequestUtils(this,json1.getString("code"),2);
                requestUtils.UpdateVip();
            }else{
                T.showMessage(this,json.getString("msg"));
                // 4 tells the shop settings screen that the deposit is paid
                setResult(4);
            }

        }
    }
}
