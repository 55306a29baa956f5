package com.fn.www.seller.open;

import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/**
 * 提交成功: shown after a shop application (OpenStepTwoActivity) or a shop certification
 * (BusinessRealOpenshoppActivity) was accepted. Leaving it, by the button, back in the title bar or
 * the back key, answers result code 8, which closes the form that opened it as well.
 */
public class OpenSuccessActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_open_success);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("提交成功");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.ok:
                setResult(8);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(8);
        super.onBackPressed();
    }
}
