/*
 * Shows the photo rules from a fixed layout under the title 拍照规则; its only behaviour is the back
 * button, which closes the screen.
 */
package com.fn.www.seller;

import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/**
 * 拍照规则: the rules for the four certification photos of TakePhotoActivity, as plain text.
 */
public class TakeRulesActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_take_rules);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("拍照规则");
        mq.id(R.id.back).clicked(this);
    }

    /**
     * Nothing to fill in, since the rules text comes entirely from the layout.
     */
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
