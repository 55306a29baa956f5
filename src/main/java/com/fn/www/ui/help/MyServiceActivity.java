package com.fn.www.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.network.Urls;

/**
 * The services the user has published, listed as MyNeedsAcitivity lists needs. A row opens
 * ServiceDetailActivity with its "id"; "发布" in the title bar opens IssueServiceActivity. The list
 * reloads when the user comes back.
 */
public class MyServiceActivity extends MyNeedsAcitivity {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_service);
    }

    @Override
    public void initData() {
        super.initData();
        mq.id(R.id.title).text("我的服务");
        mq.id(R.id.right).text("发布").clicked(this);
    }

    @Override
    protected Class<?> detail() {
        return ServiceDetailActivity.class;
    }

    @Override
    protected String url() {
        return Urls.MYSERVICE;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right) {
            startActivity(new Intent(this, IssueServiceActivity.class));
        } else {
            super.onClick(v);
        }
    }
}
