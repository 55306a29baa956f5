/*
 * Help and feedback menu. initData registers this activity as the click listener for the back
 * button and every help row. onClick acts only on back, which closes the screen, and on
 * pay_deposit, which opens PayDepositActivity.
 */
package com.fn.www.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/**
 * 我的店铺页面-帮助与反馈
 */
public class HelpFeedbackActivity extends BaseActivity implements View.OnClickListener{
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business_helpfeedback);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        //标题
        mq.id(R.id.title).text("帮助与反馈");
        mq.id(R.id.back).clicked(this);//返回
        //各类点击响应
        mq.id(R.id.open_shop_why).clicked(this);
        mq.id(R.id.open_shop_liucheng).clicked(this);
        mq.id(R.id.pay_deposit).clicked(this);
        mq.id(R.id.how_manage_baby).clicked(this);
        mq.id(R.id.shipping_address_settings).clicked(this);
        mq.id(R.id.how_publish_baby).clicked(this);
        mq.id(R.id.dispute_refund_definition).clicked(this);
        mq.id(R.id.common_problems).clicked(this);
        mq.id(R.id.deposit_payment).clicked(this);
        mq.id(R.id.how_dealwith_refund).clicked(this);
        mq.id(R.id.Refund_policy_credentials).clicked(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        // The switch has cases only for back and pay_deposit, so clicks from the other registered
        // rows fall through with no action.
        switch (v.getId()){
            case R.id.back://返回按钮
                finish();
                break;
            case R.id.pay_deposit://支付保证金
                Intent intent = new Intent(this,PayDepositActivity.class);
                startActivity(intent);
                break;
        }

    }
}
