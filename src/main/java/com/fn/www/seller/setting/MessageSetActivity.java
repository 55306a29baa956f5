/*
 * Edits two seller message switches, one for goods notices and one for order notices. The starting
 * states come from the goodsInfo and orderInfo extras, where "1" means checked. Each tap posts the
 * new state, and the stored string is updated only on success. Leaving by the toolbar back button
 * or the system back key returns both strings with result code 5, so the caller gets the last
 * values the server accepted.
 */
package com.fn.www.seller.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import java.util.HashMap;

/**
 * 商家消息设置
 */

public class MessageSetActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener {
    private MQuery mq;
    private CheckBox goods;
    private CheckBox order;
    /**
     * These hold the last confirmed state; unlike the checkboxes, they change only after a
     * successful request.
     */
    private String goodsInfo;
    private String orderInfo;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_set);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text("消息设置");
        mq.id(R.id.back).clicked(this);

        goods=(CheckBox) findViewById(R.id.goods);
        order=(CheckBox) findViewById(R.id.order);

        goods.setOnClickListener(this);
        order.setOnClickListener(this);

        goodsInfo=getIntent().getStringExtra("goodsInfo");
        orderInfo=getIntent().getStringExtra("orderInfo");

        // The caller must pass both extras, since equals is called on them directly; any value
        // other than "1" leaves the box unchecked.
        if(goodsInfo.equals("1")){
            goods.setChecked(true);
        }else {
            goods.setChecked(false);
        }
        if(orderInfo.equals("1")){
            order.setChecked(true);
        }else {
            order.setChecked(false);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                Intent intent=new Intent();
                intent.putExtra("goodsInfo",goodsInfo);
                intent.putExtra("orderInfo",orderInfo);
                setResult(5, intent);
                finish();
                break;
            case R.id.order:
                // The click fires after the toggle, so isChecked gives the new state.
                if(order.isChecked()){
                    setOrderInfo("1");
                }else{
                    setOrderInfo("0");
                }
                break;
            case R.id.goods:
                if (goods.isChecked()){
                    setGoodsInfo("1");
                }else {
                    setGoodsInfo("0");
                }
                break;
        }
    }

    private void setGoodsInfo(String is_show){
        HashMap<String,String> map =new HashMap<>();
        // Only goodsInfo is posted, and the "goods" flag picks the matching branch in
        // onAccessComplete.
        map.put("goodsInfo",is_show);
        mq.request().setFlag("goods").setParams3(map).
                byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=isOpen",this);
    }

    private void setOrderInfo(String is_show){
        HashMap<String,String> map =new HashMap<>();
        map.put("orderInfo",is_show);
        mq.request().setFlag("order").setParams3(map).
                byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=isOpen",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("goods")&&NetResult.isSuccess(this, success, object, error)){
            // On success the stored flag takes the checkbox state, which the request just sent.
            goodsInfo=goods.isChecked()?"1":"0";
        }
        // If the request fails, orderInfo keeps its old value while the checkbox shows the new
        // one, so the value returned can differ from what is on screen.
        if (flag.equals("order")&&NetResult.isSuccess(this, success, object, error)){
            orderInfo=order.isChecked()?"1":"0";
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the same result as the toolbar back button.
        Intent intent=new Intent();
        intent.putExtra("goodsInfo",goodsInfo);
        intent.putExtra("orderInfo",orderInfo);
        setResult(5, intent);
        finish();
        super.onBackPressed();
    }
}
