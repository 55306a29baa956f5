/*
 * Shows the goods of one seckill time slot, taking the slot id, end time and status label from its
 * arguments, under a countdown header. onCreateView builds the views and sets isPrepared, then
 * lazyLoad sends the first request only when the fragment is prepared, visible and still has no
 * adapter. onAccessComplete creates the list and adapter on "get" and appends later pages on
 * "add". Stopping with the footer in view asks for the next page, until a page shorter than 20
 * rows removes the footer.
 */
package com.fn.www.ui.skill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.SecKillAdapter;
import com.fn.www.enty.SecKill;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.SystemTime;
import com.fn.www.utils.T;
import com.fn.www.widget.LazyFragment;
import com.fn.www.widget.SnapUpCountDownTimerView;

import java.util.HashMap;
import java.util.List;

/**
 * 首页实现商品列表的fragment
 */
public class SecKillItemFragment extends LazyFragment implements NetAccess.NetAccessListener {

    private MQuery mq;

    private View view;

    private ListView sec_list;

    private List<SecKill> list;

    private SecKillAdapter adapter;

    /**
     * End time in seconds as a string, parsed in initView together with the current time from
     * SystemTime.
     */
    private String endTime;

    /**
     * time is the slot id sent as time_ with every request; str is the status label that picks the
     * countdown caption.
     */
    private String time, str;

    private SnapUpCountDownTimerView rushBuyCountDownTimerView;

    private View header_view;

    /**
     * Unlike the alarm list, this holds one past the last visible position (no -1), and it is
     * compared against the adapter count plus header and footer.
     */
    private int visibleLastIndex = 0;//最后的可视项索引

    private int page;

    private boolean isPrepared;

    private View foot_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_listview, container, false);
        mq = new MQuery(view);
        initView();
        // Set only after initView has built the list, header and footer, so lazyLoad never runs
        // against missing views.
        isPrepared = true;
        lazyLoad();
        return view;

    }


    @Override
    protected void lazyLoad() {
        // isVisible is the inherited visibility flag; both conditions must hold before anything
        // loads.
        if (!isPrepared || !isVisible)
            return;
        // adapter stays null until the first "get" succeeds, so a loaded slot is not refetched on
        // later visibility changes, while a failed first load is tried again.
        if (adapter == null) {
            initData();
        }

    }

    public void initView() {
        time = getArguments().getString("time");
        sec_list = (ListView) view.findViewById(R.id.listview);
        header_view = LayoutInflater.from(getActivity()).inflate(R.layout.header_seckill, null);
        foot_view = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
        endTime = getArguments().getString("end_time");
        str = getArguments().getString("str");
        // Seconds remaining, split below into hours, minutes and seconds: 3725 gives h=1,
        // m=3725/60%60=2, s=5.
        int end_time = Integer.parseInt(endTime) - Integer.parseInt(SystemTime.getTime());
        int h = end_time / (3600);
        int m = end_time / 60 % 60;
        int s = end_time % 60;
        rushBuyCountDownTimerView = (SnapUpCountDownTimerView) header_view.findViewById(R.id.start_ly);
        rushBuyCountDownTimerView.setTime(h, m, s);
        rushBuyCountDownTimerView.start();
        // "已开抢" marks a slot already on sale, so the caption counts down to its end ("距离结束还有");
        // otherwise it counts down to the start ("距离开抢还有").
        if (str.equals("已开抢")) {
            ((TextView) header_view.findViewById(R.id.start_tv)).setText("距离结束还有");
        } else {
            ((TextView) header_view.findViewById(R.id.start_tv)).setText("距离开抢还有");
        }


        // Header and footer are both added before any adapter is set, so the rows run header,
        // goods, footer.
        sec_list.addHeaderView(header_view);
        sec_list.addFooterView(foot_view);
        sec_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With 20 goods there are 22 rows, positions 0 to 21; with the footer at 21 in
                // view, visibleLastIndex is 22 = 20 + 2. After the footer is removed the maximum
                // is 21, so loading stops.
                int lastIndex = adapter.getCount() + 2;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                    addData();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleLastIndex = firstVisibleItem + visibleItemCount;
            }
        });
    }

    public void initData() {

        getData();
    }

    private void getData() {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("time_", time);
        // The first page is requested without a p parameter.
        mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=miaosha&ctrl=getgoods", this);
    }

    private void addData() {
        // Advanced before sending; onAccessComplete rolls it back if the request fails.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", page + "");
        map.put("time_", time);
        mq.request().setParams(map).setFlag("add").byPost("https://api.shop.example/?mod=appapi&act=miaosha&ctrl=getgoods", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), SecKill.class);
                adapter = new SecKillAdapter(list, getActivity());
                // Fewer than 20 rows means no further page, so the footer goes and the scroll
                // trigger can no longer fire.
                if (jsarr.size() < 20) {
                    sec_list.removeFooterView(foot_view);
                }
                if (jsarr.size() == 0) {
                    // An empty slot gets a toast saying there are no seckill goods yet, and the
                    // list stays empty.
                    T.showMessage(getActivity(), "暂无秒杀商品，敬请期待");
                }
                sec_list.setAdapter(adapter);

            }

        }
        if (flag.equals("add")) {
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                // Appended to list, the same list object handed to this adapter in the "get"
                // branch.
                list.addAll(JSON.parseArray(jsarr.toJSONString(), SecKill.class));
                if (jsarr.size() < 20) {
                    sec_list.removeFooterView(foot_view);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Rolls back the increment so a retry asks for the same page.
                page--;
            }

        }
    }
}
