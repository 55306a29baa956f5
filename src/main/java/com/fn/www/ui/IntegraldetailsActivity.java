/*
 * Shows the user's points balance and a paged list of point records, filtered by type: 0 for all,
 * 1 for earned, 2 for spent. Choosing a filter calls getData, which starts again at page 1, and
 * the scroll listener calls addData for further pages. On a get reply, onAccessComplete fills the
 * summary fields and replaces the list; on an add reply it appends to the list. These paths share
 * page, type, list and adapter. type is sent with every request, so later pages keep the current
 * filter.
 */
package com.fn.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.IntegralAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Integral;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * @see 积分详情
 * */
public class IntegraldetailsActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private int page;
    private List<Integral> list;
    private IntegralAdapter adapter;
    /**
     * Filter code sent as the type parameter. It starts at 0, which matches the all button checked
     * in initData.
     */
    private String type = "0";// 1赚取，2消耗
    private ListView listView;// 列表
    private View loadMoreView; // 加载的提示
    /**
     * Position of the last visible row, footer included, updated on every scroll event.
     */
    private int visibleLastIndex = 0; // 记录最后一条加载的索引

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral_details);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("积分详情");
        mq.id(R.id.all).checked(true).clicked(this);
        mq.id(R.id.get).clicked(this);
        mq.id(R.id.out).clicked(this);
        mq.id(R.id.go).clicked(this);
        mq.id(R.id.one_ly).clicked(this);
        mq.id(R.id.two_ly).clicked(this);
        mq.id(R.id.three_ly).clicked(this);
        listView = (ListView) findViewById(R.id.listview);
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_test, null);
        listView.addFooterView(loadMoreView); // 设置列表底部视图
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // adapter is set only by a "get" reply; until then scrolling loads nothing.
                // Example: with 20 rows the footer is at position 20. Stopping with
                // position 20 as the last one visible loads the next page.
                if (adapter == null) {
                    return;
                }
                int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
                int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == lastIndex) {
                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible position 12 with 9 visible gives 20.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        // Without p the first page is returned, and the next addData sends p=2. The footer that a
        // short page removed comes back for the new list.
        page = 1;
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(loadMoreView);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        map.put("type", type);
        mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://api.example/?mod=appapi&act=user&ctrl=getCapitalDetail", this);
    }

    private void addData() {
        // page is raised before the request so that p names the page being asked for; from page 1
        // this sends p=2.
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        map.put("p", page + "");
        map.put("type", type);
        mq.request().setParams(map).setFlag("add").showDialog(false).byPost("https://api.example/?mod=appapi&act=user&ctrl=getCapitalDetail", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all://所有
                type = 0 + "";
                getData();
                break;
            // Returns result code 22 with an empty intent to the screen that started this one for
            // a result, then closes.
            case R.id.go://领取积分
                Intent intent = new Intent();
                setResult(22, intent);
                finish();
                break;
            // Each of the three tabs shows exactly one of the views one, two and three and hides
            // the other two.
            case R.id.one_ly:
                mq.id(R.id.one).visibility(View.VISIBLE);
                mq.id(R.id.two).visibility(View.GONE);
                mq.id(R.id.three).visibility(View.GONE);
                break;
            case R.id.two_ly:
                mq.id(R.id.one).visibility(View.GONE);
                mq.id(R.id.two).visibility(View.VISIBLE);
                mq.id(R.id.three).visibility(View.GONE);
                break;
            case R.id.three_ly:
                mq.id(R.id.one).visibility(View.GONE);
                mq.id(R.id.two).visibility(View.GONE);
                mq.id(R.id.three).visibility(View.VISIBLE);
                break;
            case R.id.get://赚取:1
                type = 1 + "";
                getData();
                break;
            case R.id.out://消耗：2
                type = 2 + "";
                getData();
                break;
        }
    }


    @Override
    public void onAccessComplete(boolean result, String object, VolleyError error, String flag) {
        if (flag.equals("get") && NetResult.isSuccess(this, result, object, error)) {
            JSONObject js = JSONObject.parseObject(object);
            JSONObject data = js.getJSONObject("data");
            // The jf, commission and money values from the reply fill the three summary text
            // views.
            mq.id(R.id.text_user_integral).text(data.getString("jf"));//积分余额
            mq.id(R.id.text_theoverdue_integral).text(data.getString("commission"));
            mq.id(R.id.text_the_integral).text(data.getString("money"));
            JSONArray jsarr = data.getJSONArray("list");
            // An empty list shows relative_visit in place of list_visit. A list shorter than 20 is
            // treated as the last page and the footer is removed. With 20 or more the footer
            // stays, so scrolling can load more.
            if (jsarr.size() == 0) {
                mq.id(R.id.relative_visit).visibility(View.VISIBLE);
                mq.id(R.id.list_visit).visibility(View.GONE);
            } else if (jsarr.size() < 20) {
                mq.id(R.id.relative_visit).visibility(View.GONE);
                mq.id(R.id.list_visit).visibility(View.VISIBLE);
                listView.removeFooterView(loadMoreView);

            } else {
                mq.id(R.id.relative_visit).visibility(View.GONE);
                mq.id(R.id.list_visit).visibility(View.VISIBLE);
            }
            // The list and adapter are replaced outright, so rows from an earlier filter or page
            // are dropped.
            list = JSON.parseArray(jsarr.toJSONString(), Integral.class);
            adapter = new IntegralAdapter(this, list);
            listView.setAdapter(adapter);
        }
        // Returning here means the next scroll asks for the same page again. A failed get reply
        // changes nothing on screen.
        if (flag.equals("add") && !NetResult.isSuccess(this, result, object, error)) {
            page--;
            return;
        }
        // Reached only for a successful add reply, because the failed case returned above. The new
        // rows go into the list and adapter left by the last get reply.
        if (flag.equals("add")) {
            JSONObject js = JSONObject.parseObject(object);
            JSONObject data = js.getJSONObject("data");
            JSONArray jsarr = data.getJSONArray("list");
            if (jsarr.size() < 20) {
                listView.removeFooterView(loadMoreView);
            }
            // The new page is appended to the list the adapter already holds, so notifying it is
            // enough. page is lowered again if this request fails.
            list.addAll(JSON.parseArray(jsarr.toJSONString(), Integral.class));
            adapter.notifyDataSetChanged();
        }
    }
}
