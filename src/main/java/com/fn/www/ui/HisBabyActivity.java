/*
 * Shows the user's browsing history as a paged list and lets the user clear it. getData loads the
 * first page under the flag get, and scrolling to the footer loads the next page under the flag
 * add. delete sends a clear request after the user confirms in a popup. onAccessComplete tells the
 * replies apart by their flag. The scroll listener, the requests and the reply handler all share
 * page, loading, list and adapter.
 */
package com.fn.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.HisBabyAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.HisBaby;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.PopupWindowDetete;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * @see 浏览记录界面
 * */
public class HisBabyActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private HisBabyAdapter adapter;
    private List<HisBaby> list;
    private int page;
    private ListView listview;
    /**
     * Created by the right button. The ok and cancel branches call dismiss on it, so they rely on
     * right having been clicked first.
     */
    PopupWindowDetete pop; // 自定义的弹出框
    private View loadMoreView;// 加载的提示
    private int visibleLastIndex = 0; // 记录最后一条加载的索引
    /**
     * Set by addData and cleared by any add reply, so only one next-page request is in flight at a
     * time.
     */
    private boolean loading; // 加载更多请求进行中

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_his_baby);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("浏览记录");
        mq.id(R.id.right).clicked(this);
        listview = (ListView) findViewById(R.id.his_list);
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_test, null);
        listview.addFooterView(loadMoreView); // 设置列表底部视图
				listview.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// adapter exists only after a successful get reply, so scrolling before
						// that loads nothing.
						if (adapter == null) {
							return;
						}
						int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
						// The footer sits right after the last row. With 20 rows, lastIndex is 20,
						// and stopping with row 20 as the last visible one calls addData.
						int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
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

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        // Sends no p and resets page to 1, so the next addData asks for page 2.
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://api.example/?mod=appapi&act=footmark", this);
    }

    private void addData() {
        // page goes up only when the reply for the next page succeeds.
        if (loading) {
            return;
        }
        loading = true;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        // Asks for page+1 without changing page; after page 1 this sends p=2.
        map.put("p", (page + 1) + "");
        mq.request().setParams(map).setFlag("add").showDialog(false).byPost("https://api.example/?mod=appapi&act=footmark", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                // 弹出下拉框
                pop = new PopupWindowDetete(this, this);
                break;
            case R.id.ok:// 确定删除
                pop.dismiss();
                delete();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.cancel:// 取消删除
                pop.dismiss();
                break;
        }
    }

    /****
     * 删除浏览记录
     ****/
    private void delete() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        mq.request().setFlag("delete").setParams(map).byPost("https://api.example/?mod=appapi&act=footmark&ctrl=delfootmark", this);
    }

    @Override
    public void onAccessComplete(boolean result, String object, VolleyError error, String flag) {
        // Any exception thrown while handling a reply, for example from parsing, is caught at the
        // end and dropped without a message.
        try {
            // loading is cleared before the success check, so after a failed next-page request the
            // user can scroll again to retry.
            if (flag.equals("add")) {
                loading = false;
            }
            if (flag.equals("get") && NetResult.isSuccess(this, result, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), HisBaby.class);
                // A page with fewer than 20 rows is taken as the last one. Its footer is removed,
                // so visibleLastIndex can no longer reach lastIndex and no further pages are
                // requested.
                if (jsarr.size() < 20) {
                    listview.removeFooterView(loadMoreView);
                }
                if (jsarr.size() == 0) {
                    T.showMessage(this, "暂无浏览记录");
                }
                adapter = new HisBabyAdapter(list, this);
                listview.setAdapter(adapter);
            }

            if (flag.equals("add") && NetResult.isSuccess(this, result, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list.addAll(JSON.parseArray(jsarr.toJSONString(), HisBaby.class));
                page++;
                if (jsarr.size() < 20) {
                    listview.removeFooterView(loadMoreView);
                }
                adapter.notifyDataSetChanged();
            }
            if (flag.equals("delete") && NetResult.isSuccess(this, result, object, error)) {
                T.showMessage(this, "删除成功！");
                // The list view is emptied by removing its adapter.
                listview.setAdapter(null);
            }
        } catch (Exception e) {
        }
    }
}
