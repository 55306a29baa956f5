/*
 * Confirm-shipment screen. The button posts the order id taken from the launching intent's "id"
 * extra under flag "fahuo". A successful response shows a success message and closes the screen.
 */
package com.fn.www.seller;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.T;

import java.util.HashMap;

/**
 * 确定发货
 */

public class EnsurefahuoActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ensure_fahuo);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);

        mq.id(R.id.title).text("确定发货");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_ensurefahuo).clicked(this);
    }

    @Override
    public void initView() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_ensurefahuo:
                // Ships the order whose "id" the detail screen handed on.
                HashMap<String, String> map = new HashMap<>();
                // If the caller passed no "id" extra, getStringExtra gives null and the map holds
                // null for it.
                map.put("id", getIntent().getStringExtra("id"));
                mq.request().setFlag("fahuo").setParams3(map).byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=fahuo", this);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // If the request fails, the screen stays open, so the button can be pressed again.
        if (flag.equals("fahuo") && NetResult.isSuccess(this, success, object, error)) {
            T.showMessage(this, "发货成功");
            finish();
        }
    }
}
