/*
 * Fixes onCreate's order for screens that hold fragments: the layout is set before initData looks
 * views up, and views are wired before initView loads content.
 */
package com.fn.www.dao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * BaseActivity's order (createActivity, initData, initView) for screens that hold fragments.
 */
public abstract class BaseFramActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createActivity(savedInstanceState);
        initData();
        initView();
    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
