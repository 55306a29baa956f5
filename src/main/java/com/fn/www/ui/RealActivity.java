/*
 * Shows the real-name verification screen, whose content comes entirely from the layout because
 * initView does nothing. The only interaction wired up is the back button, which finishes the
 * activity and returns to the previous screen.
 */
package com.fn.www.ui;

import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/**
 * @Description 实名认证
 */
public class RealActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_real);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("实名认证");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
