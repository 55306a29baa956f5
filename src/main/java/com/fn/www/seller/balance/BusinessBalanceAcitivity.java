/*
 * Balance hub: shows the amount passed in the "money" extra and sends taps on its three rows to
 * the recharge, withdrawal and frozen-asset screens.
 */
package com.fn.www.seller.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/**
 * 商家余额
 */
public class BusinessBalanceAcitivity extends BaseActivity implements View.OnClickListener {

    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business_balance);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("账户余额");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.relative_recharge).clicked(this);
        mq.id(R.id.relative_withdraw).clicked(this);
        mq.id(R.id.relative_blockage).clicked(this);

        // Shown exactly as the caller formatted it; nothing here fetches or refreshes it, so it
        // keeps the value passed at launch.
        mq.id(R.id.text_money).text(getIntent().getStringExtra("money"));
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        // One listener serves the four views registered in initData; any other id matches no case
        // and does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.relative_recharge://充值
                startActivity(new Intent(this, BusinessTopupActivity.class));
                break;
            case R.id.relative_withdraw://提现
                startActivity(new Intent(this, BusinessWithdrawalActivity.class));
                break;
            case R.id.relative_blockage://冻结资产
                startActivity(new Intent(this, BusinessBlockageAcyivity.class));
                break;
        }
    }
}
