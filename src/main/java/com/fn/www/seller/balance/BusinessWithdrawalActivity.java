/*
 * Withdraws seller funds. On open it loads the bound Alipay account and the withdrawable amount;
 * on confirm it posts the typed amount. Both requests share onAccessComplete and are told apart by
 * the "get" and "upload" flags. The account line becomes a link to the Alipay binding screen only
 * when no account is bound.
 */
package com.fn.www.seller.balance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.distrube.ModifyAlipayActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.T;

import java.util.HashMap;

/**
 * 商家提现
 */
public class BusinessWithdrawalActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private EditText money;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdrawal);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("提现");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);

        money = (EditText) findViewById(R.id.ed_);

    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();

        // Sends an empty map; any account details come from whatever setParams2 adds.
        mq.request().setFlag("get").setParams2(map).byPost("https://seller-api.example/?mod=appapi&act=sellShop&ctrl=txshow", this);
    }

    private void upload(){
        HashMap<String, String> map = new HashMap<>();

        map.put("money",money.getText().toString());

        // The amount is sent as typed; onClick has already rejected an empty field.
        mq.request().setParams3(map).setFlag("upload").showDialog(false)
                .byPost("https://seller-api.example/?mod=appapi&act=sellShop&ctrl=doing2", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                if (TextUtils.isEmpty(money.getText().toString())) {
                    T.showMessage(this, "提现金额不能为空");
                } else {
                    upload();
                }
                break;
            case R.id.back:
                finish();
                break;
            // Reachable only after a "get" reply with no bound account registered this listener; a
            // bound account line gets no listener.
            case R.id.text_account:
                startActivity(new Intent(this, ModifyAlipayActivity.class));
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean result, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            if (NetResult.isSuccess(this, result, object, error)) {
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");

                String alipay = data.getString("alipay");

                // An empty alipay value is treated as no account bound.
                if (alipay.equals("")) {
                    mq.id(R.id.text_account).clicked(this).text("未绑定支付宝，请先绑定支付宝！");
                } else {
                    mq.id(R.id.text_account).text(alipay);
                }

                // The hint shows the withdrawable sum from "zijin", e.g. 100 gives "可提现100元"; the
                // typed amount is not compared against it here.
                money.setHint("可提现" + data.getString("zijin") + "元");

            }
        }

        if(flag.equals("upload")){
            // On failure the screen stays open with the typed amount, so the user can try again.
            if (NetResult.isSuccess(this, result, object, error)) {
                T.showMessage(this,"提现成功！");
                finish();
            }
        }
    }
}
