/*
 * Shows the app name from resources and this package's version name after "当前版本："; back closes the
 * screen.
 */
package com.fn.www.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/**
 * 关于我们: the app name and the installed version (reached from the settings' version row).
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("关于我们");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        mq.id(R.id.app_name).text(getString(R.string.app_name));
        // The lookup names the app's own package; if it throws, the version row keeps whatever
        // text the layout gives it.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // For a version name of 1.2 the row reads 当前版本：1.2.
            mq.id(R.id.version).text("当前版本：" + version);
        } catch (PackageManager.NameNotFoundException e) {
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
