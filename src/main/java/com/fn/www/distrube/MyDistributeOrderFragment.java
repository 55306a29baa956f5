/*
 * Shows one order list of the distribution center, filtered by the type passed in its arguments,
 * and loads it lazily. onCreateView marks the fragment prepared and calls lazyLoad. lazyLoad sets
 * up the list once per view and requests page 1 only while the fragment is visible and no page has
 * arrived yet. Paging then works as in the commission list: stopping on the footer requests the
 * next page with the flag "add", and a page with fewer than 20 rows removes the footer. Every
 * request sends type as t, so each tab fetches its own set of orders.
 */
package com.fn.www.distrube;

import android.os.Bundle;
import android.util.Log;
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
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.L;
import com.fn.www.utils.Token;
import com.fn.www.widget.LazyFragment;

import java.util.HashMap;
import java.util.List;

/**
 * 订单列表
 */
public class MyDistributeOrderFragment extends LazyFragment implements NetAccess.NetAccessListener {
    private MQuery mq;
    private View loadMoreView;
    private ListView listview;
    private List<DistributeOrder> list;

    private DistrubuteOrderAdapter adapter;
    private int page;
    private View view;
    private int visibleLastIndex = 0;
    /**
     * Holds the tab index as a string, taken from the "type" argument and sent with every request
     * as t.
     */
    private String type;
    /**
     * Becomes true once the view and mq exist. Until then lazyLoad returns without doing anything.
     */
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mydistribute_order, container, false);
        mq = new MQuery(view);
        isPrepared = true;
        // The parent pager sets a type argument on every page it builds, and this line reads it.
        type = getArguments().getString("type");
        lazyLoad();
        return view;
    }

    public void initData() {
        L.i(type);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
        listview = (ListView) view.findViewById(R.id.order_list);
        listview.addFooterView(loadMoreView);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The footer row sits at index count, so reaching it means the user has scrolled
                // past the last order. For example, 20 orders in rows 0 to 19 put the footer at
                // row 20.
                int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
                int lastIndex = itemsLastIndex + 1;

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == lastIndex) {

                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    public void initView() {
        getData();
    }

    private void getData() {
        // Page restarts at 1, and this first request sends no p value, unlike addData.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(getActivity()));
        map.put("t", type);
        mq.request().setFlag("get").setParams(map).showDialog(false).byPost("https://api.example/?act=fxapi&ctrl=order", this);
    }

    private void addData() {
        // Page is raised before sending. A rejected or unreadable add reply lowers it back, so the
        // next scroll asks for the same page again.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(getActivity()));
        map.put("t", type);
        map.put("p", page + "");
        mq.request().setFlag("add").setParams(map).byPost("https://api.example/?act=fxapi&ctrl=order", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("get")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");

                    list = JSON.parseArray(jsarr.toJSONString(), DistributeOrder.class);
                    if (jsarr.size() < 20) {
                        listview.removeFooterView(loadMoreView);
                    }

                    adapter = new DistrubuteOrderAdapter(list, getActivity());
                    listview.setAdapter(adapter);
                }
            }
            if (flag.equals("add")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");

                    // A short page is the last one. Without the footer, visibleLastIndex can no
                    // longer equal the item count, so paging stops.
                    if (jsarr.size() < 20) {
                        listview.removeFooterView(loadMoreView);
                    }

                    // Appends to the list the adapter holds, so notifying the adapter shows the
                    // new rows without building a new one.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), DistributeOrder.class));
                    adapter.notifyDataSetChanged();
                } else {
                    page--;
                }

            }
        } catch (Exception e) {
            Log.e("MyDistributeOrderFragment", "order list reply could not be read", e);
            if ("add".equals(flag)) {
                page--;
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // adapter is set only when the first page arrives, so a tab that becomes visible again
        // after loading is not reloaded.
        if (!isPrepared || !isVisible || adapter != null) {
            return;
        }
        // initData must come first, once per view: it sets up the footer and the list that the
        // reply handler uses.
        if (listview == null || listview != view.findViewById(R.id.order_list)) {
            // Comparing against the current view's list catches a recreated view, whose new
            // ListView still needs its footer and scroll listener.
            initData();
        }
        initView();
    }
}
