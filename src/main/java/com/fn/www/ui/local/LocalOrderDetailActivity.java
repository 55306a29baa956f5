/*
 * Sets up the order screen as a list view with an inflated header and footer and a back button
 * that closes the screen. Three MQuery helpers are bound to the activity, the header and the
 * footer, so id lookups through aq and fq search only inside that view. initView is empty.
 */
package com.fn.www.ui.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.fn.www.R;
import com.fn.www.adapter.SellerSureOrderAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.CarPop;
import com.fn.www.network.MQuery;

import java.util.List;

/**
 * 当地特色生成订单页面
 */

public class LocalOrderDetailActivity extends BaseActivity implements View.OnClickListener {


    private MQuery mq;
    private MQuery aq;
    private MQuery fq;
    private ListView listView;
    private SellerSureOrderAdapter adapter;
    private View footerView;
    private View headerView;
    private List<CarPop> list;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_local_order_detail);
    }

    @Override
    public void initData() {

        headerView = LayoutInflater.from(this).inflate(R.layout.header_local_order_detail,null);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_locol_order_detail,null);
        mq = new MQuery(this);
        aq = new MQuery(headerView);
        fq = new MQuery(footerView);
        listView = (ListView)findViewById(R.id.listview);
        // Header and footer are added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        mq.id(R.id.back).clicked(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        // Back is the only id handled here.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
