/*
 * Builds the order screen in BaseFramActivity's order: the layout provides the title bar and the
 * distrube_order_content container, initData sets the title and the back button, and initView
 * places one DistritubeOrderFragment in the container.
 */
package com.fn.www.distrube;

import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseFramActivity;
import com.fn.www.network.MQuery;

/**
 * 分销订单: hosts DistritubeOrderFragment (tabs 全部/待付款/已付款/已完成).
 */
public class DistrubuteOrderActivity extends BaseFramActivity implements View.OnClickListener {

    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_distrube_order);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("分销订单");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        // After a rotation or restore the fragment manager has already re-added the fragment, so a
        // new one is added only when the container is empty; otherwise two copies would stack.
        if (getSupportFragmentManager().findFragmentById(R.id.distrube_order_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.distrube_order_content, new DistritubeOrderFragment())
                    .commit();
        }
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
