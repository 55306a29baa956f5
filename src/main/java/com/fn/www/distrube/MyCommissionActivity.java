/*
 * Sets up the commission screen in BaseFramActivity's order: first the layout, then the title text
 * and a back button that finishes the activity, then one CommissionFragment placed in
 * my_commission_content.
 */
package com.fn.www.distrube;

import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseFramActivity;
import com.fn.www.network.MQuery;

/**
 * 佣金明细: hosts CommissionFragment (tabs 佣金来源/提现记录).
 */
public class MyCommissionActivity extends BaseFramActivity implements View.OnClickListener {

    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_commission);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("佣金明细");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        // Keeps a restored activity, whose fragment manager has already re-added
        // CommissionFragment, from adding a second copy on top.
        if (getSupportFragmentManager().findFragmentById(R.id.my_commission_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.my_commission_content, new CommissionFragment())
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
