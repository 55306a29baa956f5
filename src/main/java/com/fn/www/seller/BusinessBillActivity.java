/*
 * Bill list screen. initView loads every bill with type "0" under flag "get". The 筛选 button opens
 * SearchBillActivity for a result, and a returned integer "value" reloads the list with that type
 * under flag "upda". Both responses parse "data" into Bill objects and replace the list's adapter.
 * The flag only picks which empty-list message to show.
 */
package com.fn.www.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.BillAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Bill;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.L;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 账单
 */

public class BusinessBillActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private List<Bill> list;
    private BillAdapter billAdapter;
    /**
     * The filter type chosen on the search screen, turned into a string for the request.
     */
    private String type;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business_bill);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("账单");
        mq.id(R.id.right).text("筛选");
        mq.id(R.id.right).clicked(this);
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        getData();
    }

    public void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        map.put("keyword", "");
        map.put("type", "0");
        // Empty keyword with type "0" is the unfiltered request for the first load.
        mq.request().setFlag("get").setParams(map).byPost("https://shop.example/?mod=appapi&act=user&ctrl=bill", this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                Intent intent = new Intent(this, SearchBillActivity.class);
                // Request code 1 is the value that onActivityResult checks to accept a returned
                // filter.
                startActivityForResult(intent, 1);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from request 1 carries a filter. Any other return, such as a back
        // press, leaves the list as it is. Bundle.getInt gives 0 for a missing "value", which
        // reloads with type "0".
        if (requestCode == 1 && resultCode == 2) {
            type = String.valueOf(data.getExtras().getInt("value"));
            getUpte(type);
        }

    }

    public void getUpte(String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        map.put("keyword", "");
        map.put("type", type);
        // Same endpoint and parameters as getData, but flagged "upda" and with showDialog(false).
        mq.request().setFlag("upda").setParams(map).showDialog(false).byPost("https://shop.example/?mod=appapi&act=user&ctrl=bill", this);

    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // The two flags share the parsing and differ only in the empty-result message: no bills at
        // all versus no bills matching the filter.
        if (flag.equals("get")) {
            if (NetResult.isSuccess(this, success, object, error)) {
                 JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), Bill.class);
                if (list.size() == 0) {
                    T.showMessage(this, "您还没有相关账单记录！");
                }
                billAdapter = new BillAdapter(this, list);
                mq.id(R.id.list_bill).adapter(billAdapter);
                L.v("get =", String.valueOf(list.size()));
            }
        } else if (flag.equals("upda")) {
            if (NetResult.isSuccess(this, success, object, error)) {
                JSONArray jsonArray = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsonArray.toJSONString(), Bill.class);
                if (list.size() == 0) {
                    T.showMessage(this, "没有搜索到相关账单记录！");
                }
                // A new adapter is built from the freshly parsed list instead of updating the old
                // one.
                billAdapter = new BillAdapter(this, list);
                mq.id(R.id.list_bill).adapter(billAdapter);
                billAdapter.notifyDataSetChanged();
                L.v("upda=", String.valueOf(list.size()));
            }
        }
    }
}
