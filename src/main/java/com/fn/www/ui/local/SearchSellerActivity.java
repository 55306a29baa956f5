/*
 * Searches for sellers by keyword or category around a location and lists them vertically, one
 * page at a time. initView reads "cid" and "lal" from the intent and requests the first page. The
 * Enter key or the search button sets the keyword, clears the category and reloads from page one.
 * Scrolling to the end asks for the next page while more may exist. Both requests hit the same
 * endpoint and come back to onAccessComplete tagged "get" (replace the list and adapter) or "add"
 * (append). A page with fewer than 20 entries hides the footer, which stops further paging.
 */
package com.fn.www.ui.local;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.SearchSellerAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.SearchList;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.SpacesItemDecoration;
import com.fn.www.utils.T;

import java.util.HashMap;
import java.util.List;

//搜索商家
public class SearchSellerActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private EditText searchTv;//关键字
    private String cid;//分类id（选着全部的时候传空）
    private RecyclerView recyclerView;//布局
    private MQuery mq;
    private SearchSellerAdapter adapter;//适配器
    /**
     * Written in onScrolled and read in onScrollStateChanged to decide whether the end of the list
     * has been reached.
     */
    private int lastVisibleItem;//最后显示的是第几项
    private LinearLayoutManager linearLayoutManager;//线形布局类
    private List<SearchList> list;
    private String lal;//经纬度
    /**
     * Set to 1 by getData, raised before each addData request and lowered again if that request
     * fails.
     */
    private int page;
    private String keyword = "";//搜索关键字
    /**
     * Set by addData and cleared when its response arrives, whether or not it succeeded, so only
     * one next-page request is outstanding at a time.
     */
    private boolean isLoading;//是否正在加载下一页

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_seller);

    }

    @Override
    public void initData() {
        mq = new MQuery(this);

        mq.id(R.id.back).clicked(this);
        searchTv = (EditText) findViewById(R.id.search_tv);
        //回车键再搜索
        searchTv.setOnKeyListener(onKey);
        mq.id(R.id.search).clicked(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10, 0));
        //监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped with the last adapter position in
                // view, the footer still showing and no page already loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && lastVisibleItem + 1 == adapter.getItemCount()
                        && adapter.isShowFooter() && !isLoading) {//加载的条件 并且有更多数据
                    addData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adapter position of the last visible row, or -1 when nothing is visible.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void initView() {

        cid = getIntent().getStringExtra("cid");
        lal = getIntent().getStringExtra("lal");

        getData();
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only the ACTION_DOWN of Enter is handled, so one key press starts one search instead
            // of two; returning true consumes it.
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(view.getContext().INPUT_METHOD_SERVICE);
                // When the input method is not active, false is returned and the key event is
                // passed on.
                if (imm.isActive()) {
                    // The text is taken untrimmed here, whereas the search button trims it.
                    keyword = searchTv.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        T.showMessage(SearchSellerActivity.this, "关键词不能为空!");
                        return true;
                    }
                    // A keyword search drops the category filter, so getData then sends no cid.
                    cid = "";
                    if (adapter != null && !adapter.isShowFooter()) {
                        adapter.isShowFooter(true);
                    }
                    getData();
                    return true;
                }
            }
            return false;
        }
    };


    private void getData() {

        // No p parameter is sent for the first page; the first addData after this sends p=2.
        page = 1;

        HashMap<String, String> map = new HashMap<>();
        // Empty cid and keyword are left out rather than sent blank; e.g. keyword "tea" with cid
        // "" sends only keyword and lal.
        if (!cid.equals("")) {
            map.put("cid", cid);//搜索条件
        }
        if (!keyword.equals("")) {
            map.put("keyword", keyword);
        }
        map.put("lal", lal);//当前经纬度
        mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://api.example/?mod=appapi&act=characteristic&ctrl=storelist", this);//搜索条件
    }

    private void addData() {

        // Raised before the request so the new value goes out as p; a failed response lowers it
        // again, so the next scroll asks for the same page.
        page++;
        isLoading = true;

        HashMap<String, String> map = new HashMap<>();
        if (!cid.equals("")) {
            map.put("cid", cid);//搜索条件
        }
        if (!keyword.equals("")) {
            map.put("keyword", keyword);
        }
        map.put("lal", lal);//当前经纬度
        map.put("p", "" + page);
        mq.request().setParams(map).setFlag("add").byPost("https://api.example/?mod=appapi&act=characteristic&ctrl=storelist", this);//搜索条件
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                keyword = searchTv.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    T.showMessage(this, "关键词不能为空");
                    return;
                }
                cid = "";
                if (adapter != null && !adapter.isShowFooter()) {
                    adapter.isShowFooter(true);
                }
                getData();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        // The flag set on the request tells a fresh search ("get") from a further page ("add").
        if (flag.equals("get")) {
            if (NetResult.isSuccess(this, isSuccess, result, error)) {
                JSONArray jsarr = JSONObject.parseObject(result).getJSONArray("data");//JSONArray模式
                list = JSON.parseArray(jsarr.toJSONString(), SearchList.class);
                adapter = new SearchSellerAdapter(list, SearchSellerActivity.this);
                // Fewer than 20 results means no further page, e.g. 12 results hide the footer and
                // scrolling will not load more.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }

                // An empty result still replaces the adapter, so earlier results are cleared as
                // well as the message shown.
                if (jsarr.size() == 0) {//判断数据是否为0
                    T.showMessage(this, "暂无此店铺");
                }

                recyclerView.setAdapter(adapter);
                // The listener reads the list field at click time, so rows appended by later pages
                // also resolve to the right store id.
                adapter.setOnItemClickListener(new SearchSellerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {//点击跳转商家详情
                        Intent intent = new Intent(SearchSellerActivity.this, LocalStoreDetailActivity.class);
                        intent.putExtra("store_id", list.get(position).getId());//商家id
                        SearchSellerActivity.this.startActivity(intent);
                    }
                });
            }
        }
        if (flag.equals("add")) {
            // Cleared before the success check so a failed page does not block later loads.
            isLoading = false;
            if (NetResult.isSuccess(this, isSuccess, result, error)) {
                JSONArray jsarr = JSONObject.parseObject(result).getJSONArray("data");//JSONArray模式
                list.addAll(JSON.parseArray(jsarr.toJSONString(), SearchList.class));
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                page--;
            }
        }
    }

}
