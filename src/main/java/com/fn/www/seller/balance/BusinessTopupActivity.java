/*
 * Recharges the seller balance: shows a single Alipay payment option, checks that an amount was
 * typed and posts it. The "code" the server returns is handed to RequestUtils, whose UpdateVip
 * carries on from there.
 */
package com.fn.www.seller.balance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import java.util.List;

/**
 * 商家充值
 */
public class BusinessTopupActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private PayWayAdapter adapter;
    private ListView listView;
    private List<FeedBackPop> list = new ArrayList<>();

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business_topup);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("充值");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.pay).clicked(this);
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listview);

        // The list holds only this one entry; the adapter just displays it and no row choice is
        // read, so the amount is the only input sent.
        FeedBackPop f = new FeedBackPop("支付宝", R.mipmap.alipay_seller);
        list.add(f);

        adapter = new PayWayAdapter(list, this);
        listView.setAdapter(adapter);
    }

    private void pay(String money) {
        HashMap<String, String> map = new HashMap<>();

        map.put("money", money);

        // No flag is set because this screen sends only this one kind of request.
        mq.request().setParams2(map).byPost("https://seller-api.example/?mod=appapi&act=payment&ctrl=yeRecharge", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pay:
                // Only emptiness is checked; the text goes out as typed, with no number parsing or
                // range check here.
                if (TextUtils.isEmpty(mq.id(R.id.money).getText().toString())) {
                    T.showMessage(this, "金额不能为空");
                } else {
                    pay(mq.id(R.id.money).getText().toString());
                }
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean result, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, result, object, error)) {
            // The reply must carry data.code, which is passed to RequestUtils with mode 2; a
            // failed reply does nothing further here.
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");

            RequestUtils requestUtils = new RequestUtils(this,data.getString("code"),2);

            requestUtils.UpdateVip();

        }
    }
}
