/*
 * Lists the seller's frozen assets in pages of 20 and loads more when the list is scrolled to its
 * footer. getData fetches the first page and builds the adapter. The scroll listener calls addData
 * for each later page. onAccessComplete tells the two replies apart by flag and appends later
 * pages to the shared list. page and list are shared by these paths, and the footer row doubles as
 * the marker that more pages may exist.
 */
package com.fn.www.seller.balance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.BlockageAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.BusinessBlockage;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import java.util.HashMap;
import java.util.List;

/**
 * 商家冻结资产
 */
public class BusinessBlockageAcyivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private ListView listView;
    private int page;
    private BlockageAdapter adapter;
    private List<BusinessBlockage> list;
    private int visibleLastIndex = 0;   //最后的可视项索引
    private View footerView;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.layout_listview_with_title);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("冻结资产");
        mq.id(R.id.back).clicked(this);

        // Added before setAdapter so it sits as the row right after the last data row; its
        // presence is what allows load-more to fire.
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more_test,null);

        listView = (ListView) findViewById(R.id.listview);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 首页数据尚未加载
                if (adapter == null) {
                    return;
                }
                int lastIndex = adapter.getCount();
                // Rows 0 to count-1 hold data and row count is the footer, so the two match only
                // when the footer is visible, e.g. 20 items put the footer at index 20. Once the
                // footer is removed, the last visible index tops out at count-1 and loading stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void initView() {
        getData();
    }

    public void getData() {
        // Resets paging so the next addData asks for page 2; this first request sends no "p"
        // parameter.
        page = 1;
        HashMap<String, String> map = new HashMap<>();

        mq.request().setFlag("get").showDialog(false).setParams3(map)
                .byPost("https://seller-api.example/?mod=appapi&act=sellShop&ctrl=frozen_capital", this);
    }

    public void addData() {

        // Raised before the request; onAccessComplete lowers it again on failure, so a retry asks
        // for the same page.
        page++;
        HashMap<String, String> map = new HashMap<>();

        map.put("p", "" + page);
        mq.request().setFlag("add").setParams3(map)
                .byPost("https://seller-api.example/?mod=appapi&act=sellShop&ctrl=frozen_capital", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean result, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            if (NetResult.isSuccess(this, result, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");

                list = JSON.parseArray(jsarr.toJSONString(), BusinessBlockage.class);

                adapter = new BlockageAdapter(this, list);

                // A page shorter than 20 rows is taken as the last one, e.g. 13 rows remove the
                // footer and no further pages load.
                if (list.size() < 20) {
                    listView.removeFooterView(footerView);
                }

                listView.setAdapter(adapter);
            }
        }

        if(flag.equals("add")){
            if (NetResult.isSuccess(this, result, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");

                List<BusinessBlockage> addList = JSON.parseArray(jsarr.toJSONString(), BusinessBlockage.class);
                // Appends into the same list the adapter holds, so notifyDataSetChanged shows the
                // new rows without rebuilding the adapter.
                list.addAll(addList);

                if (addList.size() < 20) {
                    listView.removeFooterView(footerView);
                }

                adapter.notifyDataSetChanged();
            } else {
                page--;
            }
        }
    }
}
