package com.fn.www.seller;

import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/**
 * 确定发货
 */

public class EnsurefahuoActivity extends BaseActivity implements View.OnClickListener {

    private MQuery mq;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ensure_fahuo);
    }

    @Override
    public void initData() {
        // mq has to exist before the view setup that follows.
        mq = new MQuery(this);

        mq.id(R.id.title).text("确定发货");
        // back closes the screen with finish(), and no result goes to the caller.
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_ensurefahuo).clicked(this);
    }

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
