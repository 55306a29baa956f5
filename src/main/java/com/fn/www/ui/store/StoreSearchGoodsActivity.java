/*
 * Shows the goods of one store that match a search keyword, in either a vertical list or a
 * two-column grid that share one goods list. The keyword and store id come from the launching
 * intent. getData loads page 1 with the current sort code t and builds new adapters for both
 * views. Scrolling either view to its end while idle calls addData, which appends the next page.
 * Tapping a sort tab recolours the tabs, sets t and reloads from page 1. A response shorter than
 * 20 items hides the adapters' footer, which stops further page loads.
 */
package com.fn.www.ui.store;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.StoreListSearchAdapter;
import com.fn.www.adapter.StoreListSearchCopyAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.StoreHomeGrid;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreSearchGoodsActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener{
    /**
     * Both views are bound to the same list. Only one is visible at a time, and change_ly switches
     * between them.
     */
    private RecyclerView listview,griView;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private StoreListSearchAdapter adapter;
    private StoreListSearchCopyAdapter adapter2;
    MQuery mq;
    private String keyword,store_id;
    /**
     * Holds the last page requested. getData resets it to 1, addData raises it before sending, and
     * a failed load-more lowers it again.
     */
    private int page;
    /**
     * Replaced by each "get" response and appended to by each "add" response. Both adapters hold
     * this same list object.
     */
    private List<StoreHomeGrid> list;

    private ImageView change_img;
    /**
     * True while the grid is showing and false while the list is showing. The change icon follows
     * it: row for the list, column for the grid.
     */
    private boolean ischange=false;
    /**
     * Records which price direction was sent last, so the next price tap sends the opposite one.
     */
    private boolean price_up=false;
    /**
     * Sort code sent as "t". It starts empty, so the first load uses the same order as the
     * comprehensive tab.
     */
    private String t="";
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_store_search_goods);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.search_rl).clicked(this);
        mq.id(R.id.search_tv).text(getIntent().getStringExtra("title"));
        // The same "title" extra fills the search bar text and serves as the query keyword.
        keyword=getIntent().getStringExtra("title");
        store_id=getIntent().getStringExtra("store_id");

        mq.id(R.id.change_ly).clicked(this);
        change_img= (ImageView) findViewById(R.id.change);
        change_img.setBackgroundResource(R.mipmap.row);

        mq.id(R.id.comprehensive).clicked(this);
        mq.id(R.id.sales_ly).clicked(this);
        mq.id(R.id.newgoods_ly).clicked(this);
        mq.id(R.id.price_ly).clicked(this);
        mq.id(R.id.car).clicked(this);

        listview= (RecyclerView) findViewById(R.id.search_list);
        griView= (RecyclerView) findViewById(R.id.search_grid);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridLayoutManager=new GridLayoutManager(this,2);
        // Position list.size() is the row after the last goods item, and it spans both columns.
        // For example, with 20 goods, positions 0–19 take one column each and position 20 takes
        // the full width.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == list.size() ? 2 : 1;
            }
        });
        //设置管理器
        listview.setLayoutManager(linearLayoutManager);
        listview.addOnScrollListener(mOnScrollListener);

        griView.setLayoutManager(gridLayoutManager);
        griView.addOnScrollListener(mOnScrollListener2);

    }
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        private int lastVisibleItem;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Keeps the last visible position here because onScrollStateChanged is given only the
            // new state.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override


        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Requests more only when scrolling has stopped and the last adapter position is on
            // screen. isShowFooter is true only when the last response held at least 20 items.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && lastVisibleItem + 1 == adapter.getItemCount()) {
                if(adapter.isShowFooter()){
                    addData();
                }
            }
        }
    };
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        private int lastVisibleItem;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Reads the grid's own last visible position. The check below uses the list adapter's
            // count and footer flag, which are set from the same list and at the same time as the
            // grid adapter's.
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The adapter != null check keeps scrolling before the first response from calling
            // addData.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && lastVisibleItem + 1 == adapter.getItemCount()) {
                if(adapter.isShowFooter()){
                    addData();
                }

            }
        }
    };
    @Override
    public void initView() {
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.search_rl:
                finish();
                break;
            case R.id.change_ly:
                if (!ischange){
                    ischange=true;
                    change_img.setBackgroundResource(R.mipmap.column);
                    // Passes the first visible position to the other view, so switching layouts
                    // keeps roughly the same goods in view.
                    int position=linearLayoutManager.findFirstVisibleItemPosition();
                    listview.setVisibility(View.GONE);
                    griView.setVisibility(View.VISIBLE);
                    griView.scrollToPosition(position);
                }else{
                    ischange=false;
                    change_img.setBackgroundResource(R.mipmap.row);
                    int position=gridLayoutManager.findFirstVisibleItemPosition();
                    listview.setVisibility(View.VISIBLE);
                    griView.setVisibility(View.GONE);
                    listview.scrollToPosition(position);
                }
                break;
            case R.id.comprehensive:
                mq.id(R.id.comprehensive_tv).textColor(ContextCompat.getColor(this,R.color.bg_color_two));
                mq.id(R.id.sales).textColor(ContextCompat.getColor(this,R.color.gray));
                mq.id(R.id.newgoods_tv).textColor(ContextCompat.getColor(this,R.color.gray));
                mq.id(R.id.price).textColor(ContextCompat.getColor(this,R.color.gray));

                mq.id(R.id.rank).image(R.mipmap.rank);

                // Comprehensive sends no sort, as the first load does. Sales sends t=1, new goods 2,
                // and price 5 or 4.
                t="";
                // Restarts from page 1, so the list is rebuilt in the new order instead of mixing
                // orders.
                getData();
                break;
            case R.id.sales_ly:
                mq.id(R.id.comprehensive_tv).textColor(ContextCompat.getColor(this,R.color.gray));
                mq.id(R.id.sales).textColor(ContextCompat.getColor(this,R.color.bg_color_two));
                mq.id(R.id.newgoods_tv).textColor(ContextCompat.getColor(this,R.color.gray));
                mq.id(R.id.price).textColor(ContextCompat.getColor(this,R.color.gray));

                mq.id(R.id.rank).image(R.mipmap.rank);

                t="1";
                // Every sort tab resets the price arrow to the plain rank icon, but price_up keeps
                // its value. The next price tap therefore continues the alternation from where it
                // stopped.
                getData();
                break;
            case R.id.newgoods_ly:
                mq.id(R.id.comprehensive_tv).textColor(ContextCompat.getColor(this,R.color.gray));
                mq.id(R.id.sales).textColor(ContextCompat.getColor(this,R.color.gray));
                mq.id(R.id.newgoods_tv).textColor(ContextCompat.getColor(this,R.color.bg_color_two));
                mq.id(R.id.price).textColor(ContextCompat.getColor(this,R.color.gray));

                mq.id(R.id.rank).image(R.mipmap.rank);

                t="2";
                getData();
                break;
            case R.id.price_ly:
                // Alternates t=5 with the up arrow and t=4 with the down arrow.
                if (!price_up){
                    price_up=true;
                    mq.id(R.id.comprehensive_tv).textColor(ContextCompat.getColor(this,R.color.gray));
                    mq.id(R.id.sales).textColor(ContextCompat.getColor(this,R.color.gray));
                    mq.id(R.id.newgoods_tv).textColor(ContextCompat.getColor(this,R.color.gray));
                    mq.id(R.id.price).textColor(ContextCompat.getColor(this,R.color.bg_color_two));

                    mq.id(R.id.rank).image(R.mipmap.st_rank_on_up);

                    t="5";
                    getData();
                }else{
                    price_up=false;
                    mq.id(R.id.comprehensive_tv).textColor(ContextCompat.getColor(this,R.color.gray));
                    mq.id(R.id.sales).textColor(ContextCompat.getColor(this,R.color.gray));
                    mq.id(R.id.newgoods_tv).textColor(ContextCompat.getColor(this,R.color.gray));
                    mq.id(R.id.price).textColor(ContextCompat.getColor(this,R.color.bg_color_two));

                    mq.id(R.id.rank).image(R.mipmap.st_rank_on_down);
                    t="4";
                    getData();
                }
                break;
            case R.id.car:
                ActivityJump.toCar(this);
                break;
        }
    }

    private void getData(){
        // A new first-page load always starts at 1, whatever page the previous sort reached.
        page = 1;
        Map<String, String> map = new HashMap<>();
        map.put("key",keyword);
        map.put("id",store_id);
        map.put("p",page+"");
        map.put("t",t);
        // The "get" flag sends the response to the branch that replaces the list and adapters.
        mq.request().setFlag("get").setParams3(map).showDialog(false).byPost("https://api.store.example/?mod=appapi&act=dp&ctrl=index",this);
    }
    private void addData(){
        // Raised before the request, so "p" names the next page. For example, after page 1, p=2 is
        // sent.
        page++;
        Map<String, String> map = new HashMap<>();
        map.put("key",keyword);
        map.put("id",store_id);
        map.put("p",page+"");
        map.put("t",t);
        // The "add" flag sends the response to the append branch.
        mq.request().setFlag("add").setParams3(map).byPost("https://api.store.example/?mod=appapi&act=dp&ctrl=index",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("get")) {
                if (NetResult.isSuccess(this,success,object,error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONObject("data").getJSONArray("goods");
                    // An empty result shows a message but still builds new adapters. The previous
                    // search's goods are therefore cleared from both views.
                    if(jsarr.size()==0){
                        T.showMessage(this,"抱歉，没有搜索到您要的商品");
                    }
                    list = JSON.parseArray(jsarr.toJSONString(), StoreHomeGrid.class);
                    adapter = new StoreListSearchAdapter(list, this);
                    adapter2 = new StoreListSearchCopyAdapter(list, this);
                    // Twenty is the full page size. For example, 20 items keep the footer so
                    // scrolling can load p=2, while 7 items hide it and paging stops.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                        adapter2.isShowFooter(false);
                    } else {
                        adapter.isShowFooter(true);
                        adapter2.isShowFooter(true);
                    }
                    listview.setAdapter(adapter);
                    griView.setAdapter(adapter2);
                }
            }
            if (flag.equals("add")) {
                if (NetResult.isSuccess(this,success,object,error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONObject("data").getJSONArray("goods");
                    // A short page here also hides the footer, so it becomes the last page loaded
                    // for this sort.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                        adapter2.isShowFooter(false);
                    }
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), StoreHomeGrid.class));
                    adapter.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                } else {
                    // Lowers the page on failure, so the next scroll to the end asks for the same
                    // page again.
                    page--;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
