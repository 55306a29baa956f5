/*
 * Offers the after-sales service types with return-and-refund preselected; back closes the screen
 * and ok opens the success screen.
 */
package com.fn.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/***
 * 售后: choose the after-sales service type (退货退款 is the one the "Me" tab names); submitting
 * it ends on AsSubmiteSucceedActivity.
 */
public class AsSelectServiceActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_service);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("选择服务类型");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
    }

    @Override
    public void initView() {
        // Checked at start so the screen opens with a type already chosen.
        mq.id(R.id.return_refund).checked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                startActivity(new Intent(this, AsSubmiteSucceedActivity.class));
                // Finishing after the start drops this screen from the back stack, so back from
                // the success screen does not return here.
                finish();
                break;
        }
    }
}
