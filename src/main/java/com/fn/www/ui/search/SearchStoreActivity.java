/*
 * Lists stores that match a keyword in the saved city, one page at a time. The first page is
 * requested from initView; stopping a scroll with the load-more footer as the last visible row
 * requests the next page, and each reply is routed by its flag in onAccessComplete. A page of
 * fewer than 20 stores removes the footer, which ends further loading. page is shared by requests
 * and replies: addData raises it before sending, and a failed "add" reply lowers it back.
 */
package com.fn.www.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.SearchStoreAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.SearchStore;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.SPUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 说明：搜索店铺页面
 */
public class SearchStoreActivity extends BaseActivity implements NetAccess.NetAccessListener {
    private MQuery mq;
    private ListView listView;
    private View loadMoreView;
    // 记录当前的页号
    private int page;
    private SearchStoreAdapter adapter;
    private List<SearchStore> list;
    /**
     * Set by onScroll and compared with the footer's position when scrolling stops.
     */
    private int visibleLastIndex = 0; // 最后的可视项索引
    private String keyword, city;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_store);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        // The typed word (as the goods search gets it) among the saved city's stores.
        keyword = getIntent().getStringExtra("title");
        city = SPUtils.getPrefString(this, "city", "");
        listView = findViewById(R.id.search_list);
        //    实例化加载更多页脚view
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_test, null);
        // Added here, before the adapter is set in the first reply.
        listView.addFooterView(loadMoreView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int itemsLastIndex = adapter.getCount()-1; // 数据集最后一项的索引
                // The footer sits right after the last store, so its position equals the store
                // count. Example: 20 stores give itemsLastIndex 19 and a footer position of 20.
                int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
                // Loads only when scrolling has stopped with the footer as the last visible row.
                // Once the footer is removed, the last visible index can reach at most count - 1,
                // so no further page is requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == lastIndex) {
                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: 9 rows visible from row 12 give 12 + 9 - 1 = 20.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void initView() {
        getData();
    }

    /**
     * 加载第一页的数据
     */
    private void getData() {
        // Reset to 1 so that later addData calls count on from here.
        page =1 ;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid","0");
        map.put("cityname",city);
        map.put("keyword", keyword);
        mq.request().setParams(map)
                .setFlag("get")
                .showDialog(false)
                .byPost("https://api.shop.example/?mod=appapi&act=shop", this);
    }

    /**
     * 分页加载
     */
    private void addData() {
        page = page + 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid","0");
        map.put("cityname",city);
        map.put("keyword", keyword);
        map.put("p",page+"");
        mq.request().setParams(map)
                .setFlag("add")
                .byPost("https://api.shop.example/?mod=appapi&act=shop", this);
    }

    @Override
    public void onAccessComplete(boolean result, String data, VolleyError error, String flag) {
        if (flag.equals("get")){
            if (NetResult.isSuccess(SearchStoreActivity.this, result, data, error)) {
                com.alibaba.fastjson.JSONObject json = JSONObject.parseObject(data);
                com.alibaba.fastjson.JSONArray jsarr = json.getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), SearchStore.class);
                adapter = new SearchStoreAdapter(list,this);
                // Fewer than 20 stores is taken to mean this is the last page.
                if (jsarr.size()<20){
                    listView.removeFooterView(loadMoreView);
                }
                listView.setAdapter(adapter);
            }
        }
        if (flag.equals("add")){
            if (NetResult.isSuccess(SearchStoreActivity.this, result, data, error)) {
                com.alibaba.fastjson.JSONObject json = JSONObject.parseObject(data);
                com.alibaba.fastjson.JSONArray jsarr = json.getJSONArray("data");
                // Appends to the same list the adapter was built with, then notifies the adapter.
                list.addAll(JSON.parseArray(jsarr.toJSONString(), SearchStore.class));
                if (jsarr.size()<20){
                    //移除数据隐藏尾布局
                    listView.removeFooterView(loadMoreView);
                }
                adapter.notifyDataSetChanged();
            } else {
                // The page was not loaded, so the next scroll asks for it again.
                page = page - 1;
            }
        }
    }
}
