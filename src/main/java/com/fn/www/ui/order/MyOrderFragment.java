/*
 * Shows one tab of a paged order list and loads it lazily. The first page is fetched only once the
 * view is built and the fragment is visible. A pull-to-refresh fetches it again, and scrolling to
 * the footer fetches the next page. Every request carries the token, MyOrderActivity.orderType and
 * this tab's index. The index is sent as "type2" for orderType "1" and as "type" for the others. A
 * "get" reply replaces the list and its adapter, an "add" reply appends to it, and the adapter
 * class depends on orderType. Pages hold 20 rows, so a shorter reply removes the load-more footer.
 */
package com.fn.www.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.MyOrderAdapter;
import com.fn.www.adapter.MyTaobaoOrderAdapter;
import com.fn.www.enty.MyOrder;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;
import com.fn.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class MyOrderFragment extends LazyFragment implements NetAccess.NetAccessListener, View.OnClickListener {

    private MQuery mq;
    private ListView listview;
    private List<MyOrder> list;
    private MyOrderAdapter adapter;
    private MyTaobaoOrderAdapter adapter2;
    private View loadMoreView;
    /**
     * Written on every scroll and compared with the footer's position when scrolling stops.
     */
    private int visibleLastIndex = 0;   //最后的可视项索引
    /**
     * Reset to 1 by getData, raised before each addData request, and lowered again when that
     * request fails.
     */
    private int page;
    private String type;
    private boolean isPrepared;
    private View view;
    PtrClassicFrameLayout mPtrFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_order, container, false);
        initData();
        // Set only after initData has found the views, so lazyLoad can safely fetch. The call
        // below covers a page that is already visible when it is created.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Both flags are needed: an unbuilt view has no list to fill, and a hidden page should not
        // start a request.
        if (!isPrepared || !isVisible) {
            return;
        }
        getData();
    }

    public void initData() {
        mq = new MQuery(view);
        mq.id(R.id.go).clicked(this);
        // The tab index, "0" to "4", set by the activity's pager adapter.
        type = this.getArguments().getString("type");
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        listview = (ListView) view.findViewById(R.id.order_list);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
        // The footer is added before any adapter is set, which older platform versions require.
        listview.addFooterView(loadMoreView);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int itemsLastIndex;
                // Reads the adapter that onAccessComplete installed for the current orderType; the
                // footer is not counted.
                if (MyOrderActivity.orderType.equals("1")) {
                    itemsLastIndex = adapter2.getCount() - 1;
                } else {
                    itemsLastIndex = adapter.getCount() - 1;
                }
                // With 20 orders, the items sit at 0 to 19 and the footer at 20, so stopping with
                // row 20 in view loads the next page.
                int lastIndex = itemsLastIndex + 1;
                if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                    addData();

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first row 15 with 6 rows in view gives 20.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Makes getData use the request without showDialog(false).
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 默认实现，根据实际情况做改动
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The pull resists by 1.7, refreshes once it passes 1.2 header heights, and refreshes on
        // release rather than mid-pull. The header stays shown while loading and then closes over
        // the given milliseconds.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private boolean is_refresh = false;

    private void getData() {
        // Restarting at 1 means the next addData asks for page 2.
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
//        1：待付款 2：待发货 3：待收货 4：待评价
        if (MyOrderActivity.orderType.equals("1")) {
            map.put("type2", type);
        } else {
            map.put("type", type);
        }

        map.put("token", Token.getToken(getActivity()));
        map.put("orderType", MyOrderActivity.orderType);
        // The two requests differ only in the showDialog(false) call.
        if (!is_refresh) {
            mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://shop.example/?mod=appapi&act=user&ctrl=order", this);
        } else {
            mq.request().setParams(map).setFlag("get").byPost("https://shop.example/?mod=appapi&act=user&ctrl=order", this);
        }
    }

    private void addData() {
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
//        1：待付款 2：待发货 3：待收货 4：待评价
        if (MyOrderActivity.orderType.equals("1")) {
            map.put("type2", type);
        } else {
            map.put("type", type);
        }
        // Only paged requests send "p"; the first page relies on the server default.
        map.put("p", page + "");
        map.put("orderType", MyOrderActivity.orderType);
        map.put("token", Token.getToken(getActivity()));
        mq.request().setParams(map).setFlag("add").byPost("https://shop.example/?mod=appapi&act=user&ctrl=order", this);

    }

    @Override
    public void onAccessComplete(boolean sucess, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {

            // Closes the refresh header whether or not the request succeeded.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess(getActivity(), sucess, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), MyOrder.class);
                // Toggles between the empty-state view and the list view.
                if (jsarr.size() == 0) {
                    mq.id(R.id.emty_list).visibility(View.VISIBLE);
                    mq.id(R.id.haved_list).visibility(View.GONE);
                } else {
                    mq.id(R.id.emty_list).visibility(View.GONE);
                    mq.id(R.id.haved_list).visibility(View.VISIBLE);
                }
                // A reply under 20 rows is the last page, so the footer goes. Otherwise a footer
                // removed earlier is added back so paging can resume.
                if (jsarr.size() < 20) {
                    listview.removeFooterView(loadMoreView);
                } else if (listview.getFooterViewsCount() == 0) {
                    listview.addFooterView(loadMoreView);
                }
                // A new adapter matching orderType replaces the old one, and the scroll listener
                // reads that same adapter.
                if (MyOrderActivity.orderType.equals("1")) {
                    adapter2 = new MyTaobaoOrderAdapter(list, getActivity());
                    listview.setAdapter(adapter2);
                } else {
                    adapter = new MyOrderAdapter(list, getActivity());
                    listview.setAdapter(adapter);
                }

            }
        }
        if (flag.equals("add") && NetResult.isSuccess(getActivity(), sucess, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            // Appends to the list the adapter already holds, then refreshes it below. With 35
            // orders, page 2 returns 15 rows and the footer is removed.
            list.addAll(JSON.parseArray(jsarr.toJSONString(), MyOrder.class));
            if (jsarr.size() < 20) {
                listview.removeFooterView(loadMoreView);
            }
            if (MyOrderActivity.orderType.equals("1")) {
                adapter2.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }

        } else if (flag.equals("add")) {
            // Undoes the increment so the next scroll retries the same page.
            page--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                // Returns result code 22 to the hosting activity before closing it.
                getActivity().setResult(22);
                getActivity().finish();
                break;

            default:
                break;
        }
    }
}
