package com.fn.www.dao;

import android.app.Activity;
import android.os.Bundle;

/**
 * Every plain screen: createActivity sets the layout, initData finds the views and wires them,
 * initView loads what the screen shows.
 */
public abstract class BaseActivity extends Activity {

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
