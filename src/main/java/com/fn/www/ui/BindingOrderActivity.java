/*
 * Lets the user bind an order number to their account for rebates. Tapping OK reads the text field
 * and rejects an empty entry with a toast; otherwise it posts the number with the stored login
 * token. The reply callback shows the server's msg field and closes the screen. Requests go
 * through mq, so initData must have created it before any click arrives.
 */
package com.fn.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;

/**
 * 绑定订单
 *
 */
public class BindingOrderActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private EditText order_tv;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_order);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("绑定订单");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
        order_tv = (EditText) findViewById(R.id.order_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                String order = order_tv.getText().toString();
                // Only the exact empty string is rejected; text made only of spaces passes this
                // check and is sent as is.
                if (order.equals("")) {
                    T.showMessage(this, "订单号不能为空");
                } else {
                    sendOrderNumber(order);
                }
                break;
        }
    }

    //绑定返利订单
    private void sendOrderNumber(String ordernumber) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        map.put("order_id", ordernumber);
        mq.request().setParams(map).byPost("https://shop.example/?act=api&ctrl=bindfourOrder", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Only a reply that NetResult accepts is parsed; otherwise nothing below runs and the
        // screen stays open.
        if (NetResult.isSuccess(this, success, object, error)) {
            JSONObject jsObject = JSONObject.parseObject(object);
            T.showMessage(this, jsObject.getString("msg"));
            finish();
        }
    }

}
