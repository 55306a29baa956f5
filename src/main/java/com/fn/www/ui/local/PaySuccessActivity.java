package com.fn.www.ui.local;

import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/**
 * 支付成功. Shown after a discounted local-store payment (RequestUtils, extras price and
 * store_id); it shows the amount paid, and back or "完成" close it.
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_success);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("支付成功");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.go).clicked(this);
    }

    @Override
    public void initView() {
        mq.id(R.id.price).text(getResources().getString(R.string.price) + getIntent().getStringExtra("price"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.go:
                finish();
                break;
        }
    }
}
