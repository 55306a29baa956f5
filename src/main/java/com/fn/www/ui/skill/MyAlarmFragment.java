/*
 * Shows the user's reminder list from the remind endpoint in a ListView, loading further pages
 * through a load-more footer. initData wires the views and the scroll listener, initView sends the
 * first request, and onAccessComplete handles each response by its flag: "get" rebuilds the list
 * and adapter from page 1, and "add" appends the next page. Stopping with the footer in view
 * requests another page, and any page under 20 rows removes the footer, which ends paging. The
 * list reloads each time the fragment is shown again, and its button switches the host activity to
 * the other seckill fragment.
 */
package com.fn.www.ui.skill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.MyAlarmAdapter;
import com.fn.www.dao.BaseFragment;
import com.fn.www.enty.SecKill;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 我的提醒
 */
public class MyAlarmFragment extends BaseFragment implements NetAccess.NetAccessListener, OnClickListener {

    /**
     * mq is bound to this fragment's view; aq is bound to the activity so it can reach views
     * outside the fragment, such as the home tab.
     */
    private MQuery mq, aq;

    private View view;

    private List<SecKill> list;

    private MyAlarmAdapter adapter;

    private ListView sec_list;

    /**
     * Index of the last visible row, footer included; it equals adapter.getCount() exactly when
     * the footer is on screen.
     */
    private int visibleLastIndex = 0;//最后的可视项索引

    /**
     * Page last requested; getData resets it to 1 and addData advances it before sending.
     */
    private int page;

    private View foot_view;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_alarm, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        aq = new MQuery(getActivity());
        mq.id(R.id.go).clicked(this);
        sec_list = (ListView) view.findViewById(R.id.alarm_list);
        // The footer is added here, before onAccessComplete first calls setAdapter.
        foot_view = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
        sec_list.addFooterView(foot_view);
        sec_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastIndex = adapter.getCount();
                // The footer sits at index adapter.getCount(): with 20 rows it is index 20, and
                // stopping with visibleLastIndex 20 fetches page 2. Once the footer is removed the
                // last index is 19, so this never fires again.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                    addData();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The -1 turns a count into an index, e.g. first 15 with 6 visible gives 20.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(getActivity()));
        // Flag "get" tells onAccessComplete to replace the list rather than append to it.
        mq.request().setFlag("get").setParams(map).showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=miaosha&ctrl=remind", this);
    }

    private void addData() {
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", page + "");
        map.put("token", Token.getToken(getActivity()));
        mq.request().setFlag("add").setParams(map).byPost("https://api.shop.example/?mod=appapi&act=miaosha&ctrl=remind", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                // The list and adapter are replaced outright, so a reload from onHiddenChanged
                // drops any pages loaded before.
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), SecKill.class);
                adapter = new MyAlarmAdapter(list, getActivity());
                if (jsarr.size() == 0) {
                    mq.id(R.id.emty_list).visibility(View.VISIBLE);
                } else {
                    mq.id(R.id.emty_list).visibility(View.GONE);
                }
                // An earlier short page may have removed the footer; the adapter is detached first
                // so the footer goes back in ahead of the new adapter.
                if (sec_list.getFooterViewsCount() == 0) {
                    sec_list.setAdapter(null);
                    sec_list.addFooterView(foot_view);
                }
                // Under 20 rows means no further page, so the footer, and with it the scroll
                // trigger, is dropped.
                if (jsarr.size() < 20) {
                    sec_list.removeFooterView(foot_view);
                }
                sec_list.setAdapter(adapter);

            }

        }
        if (flag.equals("add")) {
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list.addAll(JSON.parseArray(jsarr.toJSONString(), SecKill.class));
                if (jsarr.size() < 20) {
                    sec_list.removeFooterView(foot_view);
                }
                // The new rows were appended to list, the same list object given to this adapter
                // in the "get" branch.
                adapter.notifyDataSetChanged();
            } else {
                // Undoes the increment from addData, so the next scroll to the footer asks for the
                // same page again.
                page--;
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mq is set only in initData, so this check skips reloads before the views are wired;
        // showing the fragment again refetches from page 1.
        if (!hidden && getActivity() != null && mq != null) {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                // Shows fragments[0] of SecKillActivity and hides fragments[1]; addToBackStack
                // lets Back undo the switch.
                getActivity().getSupportFragmentManager().beginTransaction().show(SecKillActivity.fragments[0])
                        .hide(SecKillActivity.fragments[1]).addToBackStack("SeckillFragment").commit();
                // Checks the home tab through the activity-level query so the tab bar matches the
                // fragment now shown.
                aq.id(R.id.tab_home).checked(true);
                break;
        }
    }

}
