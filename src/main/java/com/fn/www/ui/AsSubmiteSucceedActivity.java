/*
 * Shows the confirmation screen after an after-sales request is submitted, setting the title and
 * wiring two buttons in initData. The back button closes the screen, while the progress button
 * opens AsProgressQueryActivity on top of it, so pressing back from that screen returns here.
 */
package com.fn.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/***
 * 售后提交成功
 *
 */
public class AsSubmiteSucceedActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_submitesucceed);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("提交成功");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_seeafjindu).clicked(this);
    }
    @Override
    public void onClick(View v) {
        // Both cases come from listeners registered in initData; any other view id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_seeafjindu:
                startActivity(new Intent(AsSubmiteSucceedActivity.this,AsProgressQueryActivity.class));
                break;
        }
    }
}
