/*
 * Shows a product-source screen: a list whose header holds a promoted image, a horizontal strip of
 * featured goods, a row of category radio buttons and sort, sales and filter controls, followed by
 * a paged list of goods. Four POST requests share one callback, onAccessComplete, which branches
 * on the flag string. "recyler" fills the featured strip, and "title" builds or restyles the
 * category buttons and then requests page 1. "get" replaces the list with page 1, and "add"
 * appends the next page. The fields type, start_price, end_price, promotion and add_id hold the
 * current query and are read by both getData and addData, so a sort, filter or category change
 * only updates them and calls getData.
 */
package com.fn.www.seller.source;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.adapter.ForGoodsAdapter;
import com.fn.www.adapter.ForGoodsRecyclerAdapter;
import com.fn.www.adapter.SpecialtyPopAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.ForGoods_Recycler;
import com.fn.www.enty.For_Goods;
import com.fn.www.enty.Sort;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 商城货源
 */
@SuppressLint("InflateParams")
public class BusinessForGoods extends BaseActivity implements OnClickListener, NetAccess.NetAccessListener {
    private EditText price1;
    private EditText price2;
    private RadioGroup rg, group;
    private ListView listview, sort_list;
    private RadioButton rb1, rb2, rb3;
    private TextView sort_tv;
    private ForGoodsAdapter adapter;
    private ForGoodsRecyclerAdapter adapterrecycler;
    private LinearLayout ll_sort, ll_sales, ll_screen;
    private PtrClassicFrameLayout mPtrFrame;
    private View pop_view, pop_main, loadMoreView, forgoods_headview;
    private List<For_Goods> list;
    private List<ForGoods_Recycler> listrecycler;
    private List<Sort> list2;
    private PopupWindow popWindow;
    private SpecialtyPopAdapter pop_Adapter;
    private Button ok;
    /**
     * page is the last page requested: getData resets it to 1, addData increments it before
     * sending, and a failed "add" reply decrements it again. add_id is the selected category id,
     * and radio_size is the number of categories in the last title reply.
     */
    private int page, add_id, radio_size, lastItemindex, lastindex;
    /**
     * type is the sort order sent to the server: "1" and "2" come from the first two sort menu
     * entries, and "3" from the third entry or the sales button. Empty price strings are sent as
     * they are when no filter has been applied.
     */
    private String type = "1", start_price = "", end_price = "",
            promotion = "0";// 价格区间、产品
    private RecyclerView recycler_forgoods;
    private RadioButton tempButton;
    private RelativeLayout relative_new_more;
    private ImageView top_image;
    /**
     * is_refresh becomes true on the first pull-to-refresh and, from then on, selects which
     * request form getData uses.
     */
    private boolean is_refresh, is_remove;
    private MQuery mq;
    private LinearLayoutManager layoutManager;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forgoods);
    }

    @Override
    public void initData() {
        // mq is created here and used by every request method and by initView, so initData has to
        // run before any request is sent.
        mq = new MQuery(this);
        mq.id(R.id.title).text("寻找货源");
        mq.id(R.id.back).clicked(this);
        // 找到则刷新控件
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.myPtrframen);
        listview = (ListView) findViewById(R.id.listView);
        // The header is inflated without a parent and later added to the list, so the category
        // row, featured strip and sort controls scroll together with the goods.
        forgoods_headview = LayoutInflater.from(this).inflate(
                R.layout.head_forgoods, null);
        pop_main = forgoods_headview.findViewById(R.id.pop_main);
        top_image = (ImageView) forgoods_headview.findViewById(R.id.top_image);
        relative_new_more = (RelativeLayout) forgoods_headview
                .findViewById(R.id.relative_new_more);
        relative_new_more.setOnClickListener(this);
        // 初始化置顶的控件，并给他们添加点击事件
        ll_sort = (LinearLayout) forgoods_headview.findViewById(R.id.ll_sort);
        ll_sales = (LinearLayout) forgoods_headview.findViewById(R.id.ll_sales);
        ll_screen = (LinearLayout) forgoods_headview
                .findViewById(R.id.ll_screen);
        ll_sort.setOnClickListener(this);
        ll_sales.setOnClickListener(this);
        ll_screen.setOnClickListener(this);

        recycler_forgoods = (RecyclerView) forgoods_headview
                .findViewById(R.id.recycler_forgoods);
        // 初始化recycle布局管理者，并设置recycle方向为横向
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recycler_forgoods.setLayoutManager(layoutManager);
         /*
         * 为radiogroup设置监听事件
         */
        group = (RadioGroup) forgoods_headview.findViewById(R.id.hot_radio);
        // On each check change, every button is restyled: the checked one gets larger accent text
        // and the underline background, and the rest revert to grey. The checked button's id is
        // then requested as page 1 and stored in add_id for paging and sorting.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the first radio_size children are visited; radio_size is set from the
                // category count of the title reply.
                for (int i = 0; i < radio_size; i++) {
                    if (group.getChildAt(i) instanceof RadioButton) {
                        RadioButton re = (RadioButton) group.getChildAt(i);
                        if (re.getId() == checkedId) {
                            re.setTextSize(16);
                            re.setTextColor(getResources().getColor(
                                    R.color.icon_color));
                            re.setBackgroundResource(R.mipmap.under);
                            getData(re.getId());
                            add_id = re.getId();
                        } else {
                            re.setTextSize(14);
                            re.setTextColor(getResources().getColor(
                                    R.color.gray));
                            re.setBackgroundResource(R.color.transparents);
                        }
                    }
                }
            }
        });


        // The footer is the load-more view; the callbacks remove it once a page returns fewer than
        // 20 items.
        loadMoreView = LayoutInflater.from(this).inflate(
                R.layout.load_more_test, null);
        // Header and footer are added before any adapter is set on the list, which first happens
        // in the "get" callback.
        listview.addHeaderView(forgoods_headview);
        listview.addFooterView(loadMoreView);

        // 初始化下拉刷新控件
        initPullToRefreh();
        // 为list设置滑动事件
        listview.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                lastindex = adapter.getCount();
                // The next page loads only when scrolling stops with the last row visible.
                // getCount includes the header and footer, so with 20 goods the count is 22 and
                // the trigger is position 21, the footer.
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    addData(add_id);// 加载更多
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItemindex = visibleItemCount + totalItemCount - 1;
            }
        });
    }

    @Override
    public void initView() {
        // The sort control starts marked as active because type defaults to "1", the first sort
        // entry.
        mq.id(R.id.image_sort).image(R.mipmap.c_on);
        mq.id(R.id.tv_sort).textColor(ContextCompat.getColor(this, R.color.red));
        // 发送请求获取顶部文字数据的列表和热点推荐的数据列表
        recyclerData();
        // The category reply is what triggers the first goods request, so no goods page is
        // requested directly here.
        getSourceTitle();

    }

    /*
	 * 初始化下拉刷新控件
	 */
    private void initPullToRefreh() {
        // Passes the activity as the key under which the library keeps the last refresh time.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // This is set before the requests, so the getData call made from the title reply
                // takes the refresh branch.
                is_refresh = true;
                recyclerData();
                getSourceTitle();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // The pull is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
        // Tunes the gesture: a resistance of 1.7 on finger movement, a refresh threshold of 1.2
        // header heights, and close durations of 200 and 1000 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts when the finger is released past the threshold, not as
        // soon as the threshold is reached.
        mPtrFrame.setPullToRefresh(false);
        // The header stays visible until a callback calls refreshComplete.
        mPtrFrame.setKeepHeaderWhenRefresh(true);


    }

    /*
	 * 组件的点击事件
	 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.relative_new_more:// 最新更多
                startActivity(new Intent(this, MoreNewGoodsActivity.class));
                break;
            case R.id.ll_sort:// 排序
                showPopSort();
                break;
            case R.id.ll_sales:// 销量,默认按销量进行降序排序,从第一页开始浏览
                mq.id(R.id.image_screen).image(R.mipmap.c_off);
                mq.id(R.id.image_sort).image(R.mipmap.c_off);
                mq.id(R.id.tv_sales)
                        .textColor(ContextCompat.getColor(this, R.color.red));
                mq.id(R.id.tv_screen).textColor(
                        ContextCompat.getColor(this, R.color.gray));
                mq.id(R.id.tv_sort).textColor(
                        ContextCompat.getColor(this, R.color.gray));
                // Sales gets the same type value, "3", as the third sort menu entry, and is
                // reloaded from page 1 of the current category.
                type = "3";
                getData(add_id);
                break;
            case R.id.ll_screen:// 筛选
                showPopScreen();
                break;
        }
    }

    /*
	 * 发送请求获取置顶推荐的数据
	 */
    public void recyclerData() {
        // The featured block takes no parameters; the empty map still goes through the same
        // request builder.
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParams(map).setFlag("recyler")
                .byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=newsource", this);
    }

    /*
	 * 发送请求获取货源列表的数据
	 */
    private void getData(int id) {
        // Every change of category, sort or filter starts over from page 1, and its reply replaces
        // the whole list instead of appending to it.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", id + "");
        map.put("p", page + "");
        map.put("type", type);
        map.put("lowprice", start_price);
        map.put("highprice", end_price);
        map.put("price", promotion);
        // 20 items per page. Both callbacks compare a reply's size with 20 to decide whether more
        // pages exist, so these values have to match.
        map.put("num", "20");
        map.put("token", Token.getToken(this));
        // Before any pull-to-refresh, the request is sent with showDialog(false); after one, the
        // form without that call is used.
        if (is_refresh) {
            mq.request().setParams(map).setFlag("get")
                    .byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=source", this);
        } else {
            mq.request().setParams(map).setFlag("get").showDialog(false)
                    .byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=source", this);
        }
    }

    /*
	 * 加载更多货源数据
	 */
    private void addData(int id) {
        // page is incremented before the reply arrives, and a failed "add" reply undoes it. The
        // other parameters reuse the current fields, so each later page follows the same query as
        // page 1.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", id + "");
        map.put("p", page + "");
        map.put("type", type);
        map.put("lowprice", start_price);
        map.put("highprice", end_price);
        map.put("price", promotion);
        map.put("num", "20");
        map.put("token", Token.getToken(this));
        mq.request().setParams(map).setFlag("add")
                .byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=source", this);
    }

    /*
	 * 发送请求获取货源页面的头部顶栏的数据
	 */
    private void getSourceTitle() {
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParams(map).setFlag("title")
                .byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=cate1", this);
    }

    /**
     * Handles the replies of all four requests. The flag blocks are separate ifs with distinct
     * flags, so at most one of them runs for a given reply.
     */
    @Override
    public void onAccessComplete(boolean success, String object,
                                 VolleyError error, String flag) {
        try {
            // The body is parsed once and shared by the branches; each branch reads it only after
            // NetResult.isSuccess accepts the reply.
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("recyler")) {// 置顶推荐的数据
                if (NetResult.isSuccess(this, success, object, error)) {
                    // 解析json，给新品置顶推荐
                    JSONObject data = json.getJSONObject("data");
                    // Loads the promoted image into the header without animation, then fills the
                    // horizontal strip from data.goods with a new adapter on each reply.
                    Glide.with(this).load(data.getString("image")).dontAnimate()
                            .into(top_image);

                    String url = data.getString("url");

                    JSONArray jsarr = data.getJSONArray("goods");
                    listrecycler = JSON.parseArray(jsarr.toJSONString(),
                            ForGoods_Recycler.class);
                    adapterrecycler = new ForGoodsRecyclerAdapter(this,
                            listrecycler);
                    recycler_forgoods.setAdapter(adapterrecycler);
                }

            }
            if (flag.equals("title")) {// 顶栏头部的数据列表
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    // The check-change listener and the refresh branch below both use this count
                    // as the bound of their button loops.
                    radio_size = jsarr.size();
                    // tempButton is null only until the first successful title reply builds the
                    // buttons. After that it holds the last button created, so later replies, such
                    // as refreshes, only restyle the buttons.
                    if (tempButton == null) {// 第一次初始化组件，i=0时设置选中状态
                        for (int i = 0; i < jsarr.size(); i++) {
                            JSONObject value = jsarr.getJSONObject(i);
                            tempButton = new RadioButton(this);
                            // Hides the radio circle, so only the text shows, plus the underline
                            // background on the selected item.
                            tempButton.setButtonDrawable(android.R.color.transparent);
                            tempButton.setPadding(25, 0, 25, 0);
                            tempButton.setText(value
                                    .getString("category_name"));
                            tempButton.setTextSize(14);
                            tempButton.setTextColor(getResources().getColor(
                                    R.color.gray));
                            // The first category starts out checked and styled with the accent
                            // colour and underline.
                            if (i == 0) {
                                tempButton.setTextSize(16);
                                tempButton.setTextColor(getResources().getColor(
                                        R.color.icon_color));
                                tempButton.setChecked(true);
                                tempButton
                                        .setBackgroundResource(R.mipmap.under);

                            }
                            // Button ids are the server's category ids, so the check-change
                            // listener can pass getId() straight to getData as cid.
                            tempButton.setId(value.getInteger("id"));
                            group.addView(tempButton);
                        }
                        // Requests page 1 of the first category and makes that category the
                        // current one for paging and sorting.
                        JSONObject v = jsarr.getJSONObject(0);
                        getData(v.getInteger("id"));
                        add_id = v.getInteger("id");
                    } else {
                        // On a refresh, the selected category is reloaded and only its button is
                        // highlighted.
                        getData(add_id);
                        for (int i = 0; i < radio_size; i++) {
                            RadioButton re = (RadioButton) group.getChildAt(i);
                            if (re.getId() == add_id) {
                                re.setTextSize(16);
                                re.setTextColor(getResources().getColor(
                                        R.color.icon_color));
                                add_id = re.getId();
                                re.setBackgroundResource(R.mipmap.under);
                            } else {
                                re.setTextSize(14);
                                re.setTextColor(getResources().getColor(
                                        R.color.gray));
                                re.setBackgroundResource(R.color.transparent);
                            }
                        }
                    }

                } else {
                    mPtrFrame.refreshComplete();
                }
            }
            // Runs before the success check so the pull-to-refresh header closes even when the
            // request fails; a failed title response closes the header itself.
            if (flag.equals("get")) {// 针对 mPtrFrame的
                mPtrFrame.refreshComplete();// 主要用于刷新重置操作
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    // A page shorter than 20 means there is no further page. For example, a reply
                    // of 13 items removes the load-more footer.
                    if (jsarr.size() < 20) {
                        listview.removeFooterView(loadMoreView);
                        is_remove = true;
                    }
                    list = JSON.parseArray(jsarr.toJSONString(),
                            For_Goods.class);
                    // A new adapter is built on every page-1 reply, and later "add" replies append
                    // to the list that this latest adapter holds.
                    adapter = new ForGoodsAdapter(this, list);
                    listview.setAdapter(adapter);
                }
            }
            if (flag.equals("add")) {// 针对 listview的加载更多
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    if (jsarr.size() < 20) {
                        listview.removeFooterView(loadMoreView);
                        is_remove = true;
                    }
                    // Appends to the same list object the adapter holds, so notifyDataSetChanged
                    // shows the new rows below the existing ones.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),
                            For_Goods.class));
                    adapter.notifyDataSetChanged();
                } else {
                    // Rolls back the increment made in addData, so the next scroll to the bottom
                    // requests the same page again.
                    page--;
                }
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /*
	 * 有关排序的pop窗口
	 */
    public void showPopSort() {
        // The menu view, its entries and the pop-up window are rebuilt each time the menu opens.
        View view = LayoutInflater.from(this).inflate(
                R.layout.pop_sort_forgoods, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);
        sort_list = (ListView) view.findViewById(R.id.sort_list);
        sort_tv = (TextView) view.findViewById(R.id.sort_tv);
        // This area closes the menu without changing the sort and turns the sort icon off.
        sort_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mq.id(R.id.image_sort).image(R.mipmap.c_off);
                popWindow.dismiss();
            }
        });
        // The order of the entries matters: the tapped position maps to type below, with 0 giving
        // "1", 1 giving "2" and any other giving "3".
        list2 = new ArrayList<Sort>();
        Sort s = new Sort("进货量降序");

        list2.add(s);
        Sort s1 = new Sort("进货量升序");

        list2.add(s1);
        Sort s2 = new Sort("销量降序");
        list2.add(s2);

        pop_Adapter = new SpecialtyPopAdapter(list2, this);
        sort_list.setAdapter(pop_Adapter);
        sort_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mq.id(R.id.tv_sort)
                        .text(list2.get(position).getTitle())
                        .textColor(ContextCompat.getColor(BusinessForGoods.this, R.color.red));
                mq.id(R.id.image_sort).image(R.mipmap.c_on);
                mq.id(R.id.image_screen).image(R.mipmap.c_off);
                mq.id(R.id.tv_sales).textColor(
                        ContextCompat.getColor(BusinessForGoods.this, R.color.gray));
                mq.id(R.id.tv_screen).textColor(
                        ContextCompat.getColor(BusinessForGoods.this, R.color.gray));
                // For example, tapping the second entry sets type "2" and reloads page 1 of the
                // current category in that order.
                if (position == 0) {
                    type = "1";
                } else if (position == 1) {
                    type = "2";
                } else {
                    type = "3";
                }
                getData(add_id);
                popWindow.dismiss();
            }
        });
        // 处理popWindow 显示内容
        popWindow.setTouchInterceptor(new OnTouchListener() {
            // Returning false lets touches reach the pop-up content normally.
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置popWindow可触摸,外部可触摸
        popWindow.setOutsideTouchable(true);
        // 为popWindow绘制背景
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置popWindow显示位置
        popWindow.showAsDropDown(pop_main);
    }

    /*
	 * 有关筛选的pop窗口
	 */
    public void showPopScreen() {
        // The filter view is inflated anew each time, so earlier input in price1 and price2 is not
        // shown again, while start_price and end_price keep the last applied values.
        pop_view = LayoutInflater.from(this).inflate(R.layout.pop_screen_forgoods, null);
        popWindow = new PopupWindow(pop_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);

        ok = (Button) pop_view.findViewById(R.id.ok);
        price1 = (EditText) pop_view.findViewById(R.id.price1);
        price2 = (EditText) pop_view.findViewById(R.id.price2);
        rg = (RadioGroup) pop_view.findViewById(R.id.rg);
        rb1 = (RadioButton) pop_view.findViewById(R.id.rb1);
        rb2 = (RadioButton) pop_view.findViewById(R.id.rb2);
        rb3 = (RadioButton) pop_view.findViewById(R.id.rb3);
        sort_tv = (TextView) pop_view.findViewById(R.id.sort_tv);

        // Each preset button writes a fixed low price into price1: rb1 gives "10", rb2 gives "20"
        // and any other id gives "30". Both fields stay editable.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb1.getId()) {
                    price1.setText("10");
                } else if (checkedId == rb2.getId()) {
                    price1.setText("20");
                } else {
                    price1.setText("30");

                }
            }
        });
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Field text is copied into the query fields unchanged, so a blank field becomes
                // an empty lowprice or highprice.
                start_price = price1.getText().toString();
                end_price = price2.getText().toString();
                // The request is sent before the pop-up closes and the header is restyled; its
                // reply arrives later through onAccessComplete.
                getData(add_id);
                popWindow.dismiss();
                mq.id(R.id.tv_sort).textColor(ContextCompat.getColor(BusinessForGoods.this, R.color.gray));
                mq.id(R.id.image_sort).image(R.mipmap.c_off);
                mq.id(R.id.image_screen).image(R.mipmap.c_on);
                mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(BusinessForGoods.this, R.color.gray));
                mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(BusinessForGoods.this, R.color.red));
            }
        });
        sort_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes without applying anything, so start_price and end_price keep their
                // earlier values.
                popWindow.dismiss();

            }
        });

        // 处理popWindow 显示内容
        popWindow.setTouchInterceptor(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // 设置popWindow可触摸,外部可触摸
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置popWindow显示位置
        popWindow.showAsDropDown(pop_main);
    }
}
