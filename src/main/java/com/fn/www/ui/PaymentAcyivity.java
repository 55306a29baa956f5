/*
 * Lets the user pick one of two payment methods and returns the choice to the caller. initView
 * builds a two-row list, Alipay at position 0 and account balance at position 1. It pre-checks the
 * row that matches the incoming "type" extra. A row tap checks only that row, sets type to
 * position plus one, and finishes with result code 5 carrying the new type. The check state lives
 * in the adapter's isCheckMap, keyed by row position.
 */
package com.fn.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fn.www.R;
import com.fn.www.adapter.PayWayAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.FeedBackPop;
import com.fn.www.network.MQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//选择支付方式
public class PaymentAcyivity extends BaseActivity implements View.OnClickListener{
    private MQuery mq;
    private List<FeedBackPop> list=new ArrayList<>();
    private PayWayAdapter adapter;
    private ListView listView;  //支付选择
    private String type;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.layout_listview_with_title);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text("选择支付方式");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        type=getIntent().getStringExtra("type");
        listView= (ListView) findViewById(R.id.listview);

        FeedBackPop f=new FeedBackPop("支付宝",R.mipmap.alipay_seller);
        list.add(f);
        FeedBackPop f1=new FeedBackPop("账户余额",R.mipmap.balance);
        list.add(f1);
        adapter=new PayWayAdapter(list,this);

        // Sets every entry already in the adapter's map to false, so only the row put below ends
        // up checked.
        Iterator iter = adapter.isCheckMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            entry.setValue(false);
        }
        // Type "1" pre-checks Alipay (row 0); any other value pre-checks the balance row (row 1).
        if (type.equals("1")){
            adapter.isCheckMap.put(0,true);
        }else{
            adapter.isCheckMap.put(1,true);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Iterator iter = adapter.isCheckMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    entry.setValue(false);
                }
                adapter.isCheckMap.put(position,true);
                adapter.notifyDataSetChanged();
                // Position 0 becomes "1" and position 1 becomes "2", the same numbering the
                // incoming type extra uses to pick the row.
                type = (position+1)+"";
                Intent intent = new Intent();
                intent.putExtra("type",type);
                // The caller receives result code 5 with the chosen type in the "type" extra.
                setResult(5,intent);
                finish();

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

}
