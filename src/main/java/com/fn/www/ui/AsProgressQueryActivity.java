/*
 * Shows progress steps in a vertical RecyclerView: initData finds the view and gives it a linear
 * layout manager, and initView binds a ProgressDetailsAdapter over list.
 */
package com.fn.www.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fn.www.R;
import com.fn.www.adapter.ProgressDetailsAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.ProgressDetails;
import com.fn.www.network.MQuery;

import java.util.ArrayList;
import java.util.List;

/***
 * 售后进度查询: the steps of an after-sales request (time, state, handler), one row each.
 */
public class AsProgressQueryActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;
    private RecyclerView recyclerView;
    /**
     * Created with the field, so the adapter is never handed null, even before any step is added.
     */
    private List<ProgressDetails> list = new ArrayList<ProgressDetails>();
    private ProgressDetailsAdapter adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_progress_query);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("售后进度");
        mq.id(R.id.back).clicked(this);
        recyclerView = (RecyclerView) findViewById(R.id.progress_list);
        // A RecyclerView lays out no rows until it has a layout manager; this one stacks the rows
        // vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initView() {
        // Relies on initData having run, since recyclerView is found there.
        adapter = new ProgressDetailsAdapter(this, list);
        recyclerView.setAdapter(adapter);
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
