/*
 * Shows the member's withdrawal records page by page. initData attaches a load-more footer and a
 * scroll listener to the list, and initView calls getData for the first page with flag "get". Each
 * idle scroll that ends on the footer calls addData for the next page with flag "add".
 * onAccessComplete uses the flag to replace or append rows in the list the adapter shares. It
 * drops the footer once a page comes back short, and it undoes the page increment when an "add"
 * request fails.
 */
package com.fn.www.distrube;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseFragment;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 提现记录: the member's withdrawals (amount, status, time), 20 a page like the 佣金来源 tab;
 * scrolling to the footer loads the next page.
 */
public class WithDrawFragment extends BaseFragment implements NetAccess.NetAccessListener {

    private MQuery mq;
    private View loadMoreView;
    private ListView listview;
    private List<JSONObject> list = new ArrayList<>();
    private WithDrawAdapter adapter;
    /**
     * Number of the last page asked for. getData sets it to 1 and addData increments it before
     * sending, so it already holds the new page while that request is in flight.
     */
    private int page;
    private View view;
    /**
     * Set on every scroll callback to the index of the last visible position, and that index
     * counts the footer.
     */
    private int visibleLastIndex = 0;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_withdraw, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
        listview = (ListView) view.findViewById(R.id.withdraw_list);
        // Added before setAdapter and removed in onAccessComplete once a short page arrives.
        listview.addFooterView(loadMoreView);
        adapter = new WithDrawAdapter(getActivity(), list);
        listview.setAdapter(adapter);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The footer sits right after the last row; stopping on it loads the next page.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == adapter.getCount()) {
                    // With 20 rows the footer is position 20. If the first visible item is 12 and
                    // 9 are visible, 12 + 9 - 1 = 20 equals getCount(), so the next page loads.
                    // Once the footer is removed, the last index tops out at getCount() - 1 and no
                    // further request fires.
                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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
        // The first request sends no p parameter and passes showDialog(false). The "get" flag
        // tells onAccessComplete to clear the rows before adding.
        mq.request().setFlag("get").setParams(map).showDialog(false).byPost("https://api.example/?act=fxapi&ctrl=txjl", this);
    }

    private void addData() {
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(getActivity()));
        // p carries the page number as text, for example "2" for the first load-more.
        map.put("p", page + "");
        mq.request().setFlag("add").setParams(map).byPost("https://api.example/?act=fxapi&ctrl=txjl", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                // "get" replaces the rows, "add" appends the next page.
                if (flag.equals("get")) {
                    list.clear();
                }
                for (int i = 0; i < jsarr.size(); i++) {
                    list.add(jsarr.getJSONObject(i));
                }
                // A page shorter than 20 rows is the last one.
                if (jsarr.size() < 20) {
                    listview.removeFooterView(loadMoreView);
                }
                adapter.notifyDataSetChanged();
            } else if ("add".equals(flag)) {
                // A failed "add" undoes the increment from addData, so the next scroll asks for
                // the same page again. A failed "get" changes nothing.
                page--;
            }
        } catch (Exception e) {

        }
    }

    class WithDrawAdapter extends BaseAdapter {
        Activity activity;
        List<JSONObject> list;
        /**
         * Reassigned on each getView call before use, so it always refers to the row being bound.
         */
        ViewHolder holder;

        public WithDrawAdapter(Activity activity, List<JSONObject> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_withdraw, parent, false);
                holder.money = (TextView) convertView.findViewById(R.id.withdraw_money);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject item = list.get(position);
            // For example, money "50" shows as 提现50元, and status is shown exactly as the server
            // sends it.
            holder.money.setText("提现" + item.getString("money") + "元");
            holder.status.setText(item.getString("status"));
            // A missing or non-numeric createDate blanks the time, which also clears any value
            // left on a recycled row.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // createDate holds unix seconds as text.
                holder.time.setText(sdf.format(new Date(Long.parseLong(item.getString("createDate")) * 1000L)));
            } catch (Exception e) {
                holder.time.setText("");
            }
            return convertView;
        }

        class ViewHolder {
            TextView money;
            TextView status;
            TextView time;
        }
    }
}
