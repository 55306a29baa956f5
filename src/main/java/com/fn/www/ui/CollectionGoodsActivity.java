/*
 * Shows the user's collected goods as a list that loads further pages when scrolled to the end.
 * getData loads the first page and replaces the adapter. Scrolling until the load-more footer is
 * the last visible row and then stopping calls addData, which requests the next page and appends
 * it. page is shared between the two requests. The footer is removed once a page returns fewer
 * than 20 items; after that visibleLastIndex can no longer reach the footer's position, so no
 * further loads start.
 */
package com.fn.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.GoodsCollectionAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.GoodsCollection;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 商品收藏
 */
public class CollectionGoodsActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private Button right;
    private ListView collecton_list;
    private GoodsCollectionAdapter adapter;
    private List<GoodsCollection> list;
    /**
     * Set to 1 by getData, whose request sends no p value; addData moves it forward page by page.
     */
    private int page;//页数
    /**
     * Index of the last visible row with the footer counted, updated on every scroll callback.
     */
    private int visibleLastIndex = 0;//可见编号
    private View loadMoreView;//加载更多

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection);
    }

    @Override
    public void initView() {
        getData();
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("商品收藏");
        mq.id(R.id.back).clicked(this);
        right = (Button) findViewById(R.id.right);
        right.setVisibility(View.VISIBLE);
        right.setText("编辑");
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_test, null);
        collecton_list = (ListView) findViewById(R.id.collection_list);
        collecton_list.addFooterView(loadMoreView);
        collecton_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With 20 items, itemsLastIndex is 19 and lastIndex is 20, the footer's position.
                // If rows 15 to 20 are visible, onScroll sets visibleLastIndex to 15 + 6 - 1 = 20,
                // so stopping there loads more.
                int itemsLastIndex = adapter.getCount() - 1; //数据集最后一项的索引
                int lastIndex = itemsLastIndex + 1;//加上底部的loadMoreView项
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                    //如果是自动加载,可以在这里放置异步加载数据的代码
                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;//减1是因为上面加了个loadMoreView项
            }
        });
    }

    private void getData() {
        // Resetting to 1 makes the next addData ask for page 2.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://shop.example/?mod=appapi&act=user&ctrl=CollectionGoodsList", this);
    }

    private void addData() {
        // The page is incremented before the request and is rolled back if the request fails.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        map.put("p", page + "");
        mq.request().setParams(map).setFlag("add").byPost("https://shop.example/?mod=appapi&act=user&ctrl=CollectionGoodsList", this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {

        if (flag.equals("get")) {
            if (NetResult.isSuccess(CollectionGoodsActivity.this, success, object, error)) {
                JSONObject jsObject = JSONObject.parseObject(object); //result
                JSONArray jsarr = jsObject.getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), GoodsCollection.class);
                // Fewer than 20 rows means there is no further page, so the footer is removed. A
                // full page of 20 keeps the footer and allows another load.
                if (jsarr.size() < 20) {
                    collecton_list.removeFooterView(loadMoreView);
                }

                adapter = new GoodsCollectionAdapter(list, CollectionGoodsActivity.this);
                collecton_list.setAdapter(adapter);
            }
        }
        if (flag.equals("add")) {
            if (NetResult.isSuccess(CollectionGoodsActivity.this, success, object, error)) {
                JSONObject jsObject = JSONObject.parseObject(object); //result
                JSONArray jsarr = jsObject.getJSONArray("data");
                // Appends to list, which was handed to the adapter in the get branch, then
                // notifies the adapter to redraw.
                list.addAll(JSON.parseArray(jsarr.toJSONString(), GoodsCollection.class));
                if (jsarr.size() < 20) {
                    collecton_list.removeFooterView(loadMoreView);
                }
                adapter.notifyDataSetChanged();
            } else {
                page--;
            }
        }
    }
}
