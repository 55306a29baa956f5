/*
 * Serves as a small menu reached from the wallet's withdraw entry. Each of its two rows opens
 * WebActivity on a withdrawal web page; the second address differs from the first only by one
 * extra query parameter. Back finishes the activity.
 */
package com.fn.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("提现");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.relative_recharge).clicked(this);
        mq.id(R.id.relative_withdraw).clicked(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // Neither address here carries the token, unlike the frozen-amount page opened from
            // the wallet screen.
            case R.id.relative_recharge:
                intent = new Intent(RechargeActivity.this,WebActivity.class);
                intent.putExtra("url","https://app.example/?mod=wap&act=sellStop&ctrl=Withdraw");
                startActivity(intent);
                break;
            case R.id.relative_withdraw:
                intent = new Intent(RechargeActivity.this,WebActivity.class);
                intent.putExtra("url","https://app.example/?mod=wap&act=sellStop&ctrl=Withdraw&t=1");
                startActivity(intent);
                break;
        }

    }
}
