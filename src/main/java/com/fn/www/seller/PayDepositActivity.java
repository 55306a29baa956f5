package com.fn.www.seller;

import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/**
 * 支付保证金: the help entry of HelpFeedbackActivity that tells how the shop deposit is paid, as
 * plain text.
 */
public class PayDepositActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_deposit);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("支付保证金");
        mq.id(R.id.back).clicked(this);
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
        }
    }
}
