package com.fn.www.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/**
 * 账单筛选: lists the kinds of bill entries. Picking one returns result code 2 with the int extra
 * "value" (the row's position, 0 = all, the type the bill list loads first), which
 * BusinessBillActivity sends as "type".
 */
public class SearchBillActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;
    private ListView listView;
    private final String[] types = new String[]{"全部", "收入", "支出"};

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.layout_listview_with_title);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("筛选");
        mq.id(R.id.back).clicked(this);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("value", position);
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_baby_classify, R.id.name, types));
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
