/*
 * Shows a paged list of nearby help entries loaded from the server, with pull-to-refresh and one
 * popup shared by category filtering and sort order. Every request carries the lal string from the
 * host activity's Intent. getData reloads page 1, addData asks for the next page when the footer
 * scrolls into view, and getOne loads the categories; all three responses land in
 * onAccessComplete, told apart by flag. page, isLoading, isRemove, sort and cid are shared between
 * these paths. Picking a category or sort stores it and reloads, so both filters apply together.
 */
package com.fn.www.ui.help;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.NearAdapter;
import com.fn.www.dao.BaseFragment;
import com.fn.www.enty.Help;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 附近列表
 */
public class NearFragment extends BaseFragment implements NetAccess.NetAccessListener, View.OnClickListener {

    private MQuery mq;
    private View view;
    private NearAdapter adapter;
    private List<Help> list;
    /**
     * Read once in initData from the host activity's Intent and sent as "lal" with every list
     * request.
     */
    private String lal;
    private PopupWindow pop;
    private View popView;
    private ListView popListView;
    private TextView sort_tv;
    private View pop_main;
    /**
     * Values of POP_FLAG, which selects the list showPop puts in the shared popup: categories or
     * sort options.
     */
    private static final int ALL_FLAG = 1;
    private static final int NEAR_FLAG = 2;
    private int POP_FLAG;
    /**
     * Sort option id ("0", "1" or "2" from list3) and category id; while either is null, that
     * parameter is left out of the request.
     */
    private String sort;
    private String cid;
    /**
     * Category popup adapter over list2. It stays null until the "one" response arrives, so the
     * category popup shows no rows before then.
     */
    private NearPopAdapter adapter2;
    private List<Help> list2;
    /**
     * Fixed sort options built in initView; their ids become the sort parameter.
     */
    private NearPopAdapter adapter3;
    private List<Help> list3 = new ArrayList<Help>();
    private View footerView;
    //翻页
    private ListView listView;
    /**
     * Index of the last visible ListView row, footer included, updated on each scroll callback.
     */
    private int visibleLastIndex = 0;
    /**
     * Last page requested: 1 after getData, raised by addData, and lowered back if that load
     * fails.
     */
    private int page;
    /**
     * True while the footer is detached after a short page; getData uses it to reattach the
     * footer.
     */
    private boolean isRemove;
    /**
     * True while an "add" request is in flight, which blocks further page loads until its response
     * arrives.
     */
    private boolean isLoading;
    private PtrClassicFrameLayout mPtrFrame;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_near, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);

        lal = getActivity().getIntent().getStringExtra("lal");
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
        listView = (ListView) view.findViewById(R.id.near_list);
        // The footer sits at position adapter.getCount(), right after the data rows; the scroll
        // listener uses that position to detect the end of the list.
        listView.addFooterView(footerView);
        pop_main = view.findViewById(R.id.pop_main);
        mq.id(R.id.all_item).clicked(this);
        mq.id(R.id.near_msg).clicked(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (adapter == null) {
                    return;
                }
                // Paging starts only when scrolling stops with the footer as the last visible row
                // and no page load running. With 20 rows, the footer is at 20; first visible 12
                // with 9 visible gives 12 + 9 - 1 = 20, so addData runs. Once the footer is
                // removed the last index can reach at most 19, so paging stops.
                int lastIndex = adapter.getCount();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == lastIndex && !isLoading) {
                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });


        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    /**
     * 刷新
     */
    private void initPullToRefresh() {
        // Ties the header's last-update time to this fragment.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {


                // A pull reloads page 1 with the current sort and category; onAccessComplete ends
                // the refresh animation.
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });


        mPtrFrame.setResistance(1.7f);//拉动时的阻力
        // A pull must reach 1.2 times the header height to count. With setPullToRefresh(false) the
        // refresh starts on release, and the header stays shown until refreshComplete.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void initView() {
        // initPop must run here, before any tab click can call showPop, and adapter3 is also ready
        // before the sort popup can open.
        getData();
        initPop();
        getOne();
        Help help4 = new Help();
        help4.setName("默认排序");
        help4.setId("0");
        list3.add(help4);
        Help help5 = new Help();
        help5.setName("距离最近");
        help5.setId("1");
        list3.add(help5);
        Help help6 = new Help();
        help6.setName("最新发布");
        help6.setId("2");
        list3.add(help6);
        adapter3 = new NearPopAdapter(list3, getActivity());
    }

    //分类数据
    private void getOne() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The reply, flagged "one", fills list2 and adapter2.
        mq.request().setFlag("one").setParams2(map).byPost("https://tb.app.example/?mod=appapi&act=server&ctrl=getcate", this);

    }

    private void initPop() {
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_sort, null);
        // Full-screen and focusable; together with the background drawable set below, this lets a
        // touch outside the popup dismiss it.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setFocusable(true);
        popListView = (ListView) popView.findViewById(R.id.sort_list);
        sort_tv = (TextView) popView.findViewById(R.id.sort_tv);

        // Tapping this view closes the popup without changing any filter.
        sort_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        pop.setBackgroundDrawable(new BitmapDrawable());
    }

    private void showPop() {
        // The popup and its ListView are shared, so each call reassigns the dismiss listener,
        // adapter and click listener to match POP_FLAG. The dismiss listener turns that tab's
        // arrow back to down.
        if (POP_FLAG == 1) {
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mq.id(R.id.all_img).image(R.mipmap.down_red);
                }
            });
            popListView.setAdapter(adapter2);
            popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    pop.dismiss();
                    //设置标题
                    mq.id(R.id.all_tv).text(list2.get(position).getName());
                    // Stores the category and reloads from page 1; the current sort stays in the
                    // request.
                    cid = list2.get(position).getId();
                    getData();
                }
            });
        }
        if (POP_FLAG == 2) {
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    mq.id(R.id.near_img).image(R.mipmap.down_red);
                }
            });
            popListView.setAdapter(adapter3);
            popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    pop.dismiss();
                    //设置标题
                    mq.id(R.id.near_tv).text(list3.get(position).getName());
                    // Stores the sort id and reloads from page 1, keeping the chosen category.
                    sort = list3.get(position).getId();
                    getData();
                }
            });
        }
        // Drops the popup down below pop_main.
        pop.showAsDropDown(pop_main);

    }

    private void getData() {
        page = 1;
        // A reload (refresh, sort or category) puts back a footer removed after a short page, so
        // paging can start again.
        if (isRemove) {
            isRemove = false;
            listView.addFooterView(footerView);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // No p parameter is sent here, while addData sends p from 2 upward.
        map.put("lal", lal);
        if (sort != null) {
            map.put("sort", sort);
        }
        if (cid != null) {
            map.put("cid", cid);
        }
        mq.request().setFlag("get").showDialog(false).setParams(map).byPost("https://tb.app.example/?mod=appapi&act=server&ctrl=renren", this);
    }

    //翻页
    private void addData() {
        // page is raised before the request so the new value goes out as p; isLoading stops the
        // scroll listener from firing again in the meantime.
        page = page + 1;
        isLoading = true;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lal", lal);
        if (sort != null) {
            map.put("sort", sort);
        }
        if (cid != null) {
            map.put("cid", cid);
        }
        map.put("p", "" + page);
        mq.request().setFlag("add").setParams(map).byPost("https://tb.app.example/?mod=appapi&act=server&ctrl=renren", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            // The refresh header is closed on every "get" response, success or not, so a failed
            // reload does not leave it open.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                // A reload replaces the list and builds a new adapter, so the view shows the first
                // rows again.
                list = JSON.parseArray(jsarr.toJSONString(), Help.class);
                adapter = new NearAdapter(list, getActivity());
                listView.setAdapter(adapter);
                //最后一页数据不满
                if (jsarr.size() < 20) {
                    isRemove = true;
                    listView.removeFooterView(footerView);
                }
            }
        }
        if (flag.equals("add")) {
            // Cleared first, whatever the outcome, so a failed page load does not block further
            // attempts.
            isLoading = false;
            if (!NetResult.isSuccess(getActivity(), success, object, error)) {
                // Undoes the increment so the next attempt asks for the same page. For example,
                // page 2 fails, page goes back to 1, and the next try sends p=2 again.
                page = page - 1;
            } else {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                // Appends to the list handed to the current NearAdapter, then notifies the adapter
                // to redraw with the extra rows.
                list.addAll(JSON.parseArray(jsarr.toJSONString(), Help.class));
                //最后一页数据不满
                if (jsarr.size() < 20) {
                    isRemove = true;
                    listView.removeFooterView(footerView);
                }
                adapter.notifyDataSetChanged();
            }
        }
        if (flag.equals("one")) {
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list2 = JSON.parseArray(jsarr.toJSONString(), Help.class);
                adapter2 = new NearPopAdapter(list2, getActivity());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_item:
                // The arrow flips to up while the popup is open; the popup's dismiss listener
                // flips it back.
                POP_FLAG = ALL_FLAG;
                mq.id(R.id.all_img).image(R.mipmap.up_red);
                showPop();
                break;
            case R.id.near_msg:
                mq.id(R.id.near_img).image(R.mipmap.up_red);
                POP_FLAG = NEAR_FLAG;
                showPop();
                break;
        }

    }

    public class NearPopAdapter extends BaseAdapter {
        List<Help> list;
        Activity activity;
        /**
         * One holder field is shared by all rows and holds only the holder of the row currently
         * being bound in getView.
         */
        ViewHolder holder;

        public NearPopAdapter(List<Help> list, Activity activity) {
            this.list = list;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a row once and reuses it through the tag, writing just the item name.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_province, viewGroup, false);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.province_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.name.setText(list.get(i).getName());

            return view;
        }

        class ViewHolder {
            TextView name;

        }
    }

}
