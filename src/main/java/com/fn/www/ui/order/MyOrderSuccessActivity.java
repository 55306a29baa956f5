/*
 * A success screen with three buttons: look_order opens the order list and then closes this
 * screen, while back and go_shopping only close it.
 */
package com.fn.www.ui.order;

import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.utils.ActivityJump;

/**
 * 下单成功。Shown after an order has been paid (RequestUtils.orderPay). It offers the order list or
 * a return to shopping.
 */
public class MyOrderSuccessActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_order_success);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("支付成功");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.look_order).clicked(this);
        mq.id(R.id.go_shopping).clicked(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_order:
                // The "0" tab shows all orders. Calling finish after starting the list removes
                // this screen from the back stack, so back from the list does not come here again.
                ActivityJump.toMyOrder(this, "0");
                finish();
                break;
            case R.id.back:
            case R.id.go_shopping:
                finish();
                break;
            default:
                break;
        }
    }
}
