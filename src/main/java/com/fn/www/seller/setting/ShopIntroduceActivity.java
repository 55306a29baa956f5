/*
 * Edits the shop introduction. The field starts with the "induct" extra, the save button refuses
 * an empty text, and otherwise the text is posted as induct. On a successful reply the screen
 * returns the field's text with result code 3 and closes. BusinessSetupShopActivity reads that
 * result under request code 1 and shows the text in its introduction label.
 */
package com.fn.www.seller.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.T;

import java.util.HashMap;

/**
 * 商家店铺介绍
 */

public class ShopIntroduceActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private EditText induct;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business_shopindroduce);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text("店铺介绍");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_shopsave).clicked(this);

        induct=(EditText) findViewById(R.id.ed_shopindroduce);
        induct.setText(getIntent().getStringExtra("induct"));
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_shopsave:
                // Only a zero-length text is refused; whitespace passes untrimmed.
                if (TextUtils.isEmpty(induct.getText().toString())) {
                    T.showMessage(this, "店铺介绍不能为空");
                    return;
                }
                upload();
                break;
        }
    }

    private void upload() {
        HashMap<String,String> map=new HashMap<>();
        // Posted to the same endpoint as the name and logo changes, with induct as the only
        // parameter.
        map.put("induct",induct.getText().toString());
        mq.request().setParams3(map).
                showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=editname",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // No flag is checked, so any completed request that passes NetResult.isSuccess returns the
        // field's current text and closes.
        if(NetResult.isSuccess(this, success, object, error)){
            Intent intent=new Intent();
            intent.putExtra("induct", induct.getText().toString());
            setResult(3, intent);
            finish();
        }
    }
}
