/*
 * Shows the wallet screen. initData sets four amount fields to 0.00 and wires the click handlers.
 * initView then posts the saved token with flag "get", and onAccessComplete fills the four fields
 * from the reply's data object. Taps lead to the bill list, top-up, withdrawal and frozen-amount
 * screens; the frozen-amount page is a web page whose address carries the token as a query
 * parameter. The MQuery built in initData is used by every later step, so the request in initView
 * relies on initData having run first.
 */
package com.fn.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.seller.BusinessBillActivity;
import com.fn.www.seller.balance.BusinessTopupActivity;
import com.fn.www.utils.Token;

import java.util.HashMap;

/**
 * @Description  我的钱包
 */
public class MeWalletAcitivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mywallet);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("我的钱包");
        mq.id(R.id.right).text("账单");
        // Placeholder amounts shown until the wallet reply arrives; a failed or rejected reply
        // leaves them at 0.00.
        mq.id(R.id.tv_totalmoney).text("0.00");  //总余额
        mq.id(R.id.tv_waymoney).text("0.00");  //在途款
        mq.id(R.id.tv_balanceprice).text("0.00");  //余额
        mq.id(R.id.tv_returnprice).text("0.00");  //提成返款
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.right).clicked(this);
        mq.id(R.id.imageright).clicked(this);
        mq.id(R.id.relative_recharge).clicked(this); //充值
        mq.id(R.id.relative_withdraw).clicked(this);  //提现
        mq.id(R.id.relative_blockage).clicked(this);  //冻结金额
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData(){
        HashMap<String,String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        // The "get" flag is what onAccessComplete checks to recognise this reply, and this
        // activity is passed as the listener.
        mq.request().setFlag("get").setParams(map).byPost("https://app.example/?mod=appapi&act=user&ctrl=wallet",this);
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.back:   //返回
                finish();
                break;
            case R.id.right:  //账单
                startActivity(new Intent(MeWalletAcitivity.this, BusinessBillActivity.class));
               break;
            // The image and the text button at the right of the title both open the same bill
            // screen.
            case R.id.imageright:  //账单
                startActivity(new Intent(MeWalletAcitivity.this, BusinessBillActivity.class));
                 break;
            case R.id.relative_recharge:  //充值
                 Intent intent3 = new Intent(MeWalletAcitivity.this, BusinessTopupActivity.class);
                 startActivity(intent3);
                break;
            case R.id.relative_withdraw: //提现
                // Withdrawal goes to RechargeActivity, which offers two withdrawal web pages.
                intent = new Intent(MeWalletAcitivity.this,RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_blockage:  //冻结金额
                intent = new Intent(this,WebActivity.class);
                intent.putExtra("url","https://app.example/?mod=wap&act=drawals&ctrl=record&token=" + Token.getToken(this));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Only a "get" reply that NetResult.isSuccess accepts is used; its four data fields
        // replace the 0.00 placeholders from initData.
        if (flag.equals("get")&&NetResult.isSuccess(this,success,object,error)){
            JSONObject jso=JSONObject.parseObject(object);
            JSONObject data=jso.getJSONObject("data");
            mq.id(R.id.tv_totalmoney).text(data.getString("zye"));  //总余额
            mq.id(R.id.tv_waymoney).text(data.getString("ddz"));  //在途款
            mq.id(R.id.tv_balanceprice).text(data.getString("money"));  //余额
            mq.id(R.id.tv_returnprice).text(data.getString("commission"));  //提成返款
        }



    }
}
