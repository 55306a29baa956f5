/*
 * Edits the store name. The field starts with the "name" extra, the confirm button refuses an
 * empty name, and otherwise the text is posted as storename. On a successful reply the screen
 * returns the field's text with result code 2 and closes; BusinessSetupShopActivity reads that
 * result under request code 1.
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
 * 商家修改小店名称
 */

public class ModifyStoreNmaeActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private EditText name;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_storename);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text("修改店铺名称");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_sure).clicked(this);

        name=(EditText) findViewById(R.id.ed_storename);
        name.setText(getIntent().getStringExtra("name"));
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
            case R.id.btn_sure:
                // Only a zero-length name is refused; a name made of spaces passes, and the text
                // is not trimmed before it is sent.
                if (TextUtils.isEmpty(String.valueOf(mq.id(R.id.ed_storename).getText()))) {
                    T.showMessage(this, "店铺名称不能为空");
                    return;
                }
                upload();
                break;
        }
    }

    private void upload() {
        HashMap<String,String> map=new HashMap<>();
        map.put("storename",name.getText().toString());
        mq.request().setParams3(map).
                showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=editname",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // No flag is checked, so any completed request that passes NetResult.isSuccess closes the
        // screen.
        if(NetResult.isSuccess(this, success, object, error)){
            Intent intent=new Intent();
            // The name is read from the field again, so an edit made while the request was pending
            // is what gets returned.
            intent.putExtra("name", name.getText().toString());
            setResult(2, intent);
            finish();
        }
    }
}
