/*
 * Lists the goods of one store, whose id and title come from the intent, in a paged grid. The list
 * reloads from page 1 when a sort button is tapped and appends the next page when the grid is
 * scrolled to the bottom. getData and addData send the same request tagged "get" or "add", and
 * onAccessComplete either replaces or extends the list depending on that tag. When a response
 * holds fewer than 20 items the load-more footer is removed, and is_remove records this so that
 * sortBy can put the footer back before the next first page.
 */
package com.fn.www.ui.brand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.BrandDetailAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.BrandDetail;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.widget.GridViewWithHeaderAndFooter;

import java.util.HashMap;
import java.util.List;

public class BrandDetailActivity extends BaseActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {

	private MQuery mq;
	private GridViewWithHeaderAndFooter gridview;
	private BrandDetailAdapter adapter;
	private List<BrandDetail> list;
	private View loadMoreView;
	/**
	 * True once the footer has been removed because a response returned fewer than 20 items.
	 */
	private boolean is_remove = false;
	private int page;
	private String storeId;
	/**
	 * Position just past the last visible grid item, refreshed by every onScroll call.
	 */
	private int visibleLastIndex = 0;
	/**
	 * Sort code sent with every request; starts at "0" and is replaced by sortBy.
	 */
	private String sort = "0";

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_brand_detail);
	}

	@Override
	public void initData() {
		storeId = getIntent().getStringExtra("id");
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.all).clicked(this);
		mq.id(R.id.count).clicked(this);
		mq.id(R.id.price).clicked(this);
		mq.id(R.id.title).text(getIntent().getStringExtra("title"));

		mq.id(R.id.brand_name).text(getIntent().getStringExtra("title"));
		gridview = (GridViewWithHeaderAndFooter) findViewById(R.id.brand_grid);
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_test,
				null);
		if (loadMoreView.getParent() != null) {
			ViewGroup vg = (ViewGroup) loadMoreView.getParent();
			vg.removeView(loadMoreView);
		}
		gridview.addFooterView(loadMoreView);
		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (adapter == null) {
					return;
				}
				// With 20 goods lastIndex is 22, so addData runs only when scrolling stops with
				// visibleLastIndex exactly 22.
				int lastIndex = adapter.getCount() + 2;
				// 判断是否滚动到底部
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& visibleLastIndex == lastIndex) {
					addData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				visibleLastIndex = firstVisibleItem + visibleItemCount;
			}
		});

	}

	@Override
	public void initView() {
		getData();
	}

	private void getData() {
		// The first page is requested without a "p" parameter, and page is reset so the next
		// addData asks for page 2.
		page = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sort", sort);
		map.put("store_id", storeId);
		mq.request()
				.setParams(map)
				.setFlag("get")
				.showDialog(false)
				.byPost("https://tb.shop.example/?mod=appapi&act=goods", this);

	}

	private void addData() {
		// Incremented before the request is sent; a failed "add" response decrements it so the
		// same page is requested again next time.
		page++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sort", sort);
		map.put("p", page + "");
		map.put("store_id", storeId);
		mq.request().setParams(map).setFlag("add")
				.byPost("https://tb.shop.example/?mod=appapi&act=goods", this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.all:
			sortBy("0");
			break;
		case R.id.count:
			sortBy("3");
			break;
		case R.id.price:
			sortBy("4");
			break;
		}
	}

	/**
	 * Stores the new sort code, re-attaches the footer if it was removed, and reloads from page 1.
	 */
	private void sortBy(String newSort) {
		sort = newSort;
		if (is_remove) {
			is_remove = false;
			if (loadMoreView.getParent() != null) {
				ViewGroup vg = (ViewGroup) loadMoreView.getParent();
				vg.removeView(loadMoreView);
			}
			// The grid's adapter is cleared before the footer is added back; the following "get"
			// response sets a new adapter.
			gridview.setAdapter(null);
			gridview.addFooterView(loadMoreView);

		}
		getData();
	}

	@Override
	public void onAccessComplete(boolean result, String object,
			VolleyError error, String flag) {
		// The flag set on the request decides whether the response replaces the list or extends
		// it; any other flag is ignored.
		if (flag.equals("get")) {
			if (NetResult.isSuccess(this, result, object, error)) {
				JSONArray jsarr = JSONObject.parseObject(object).getJSONArray(
						"data");
				list = JSON.parseArray(jsarr.toJSONString(), BrandDetail.class);
				// A short first page, such as 13 items, removes the footer and sets is_remove.
				if (jsarr.size() < 20) {
					gridview.removeFooterView(loadMoreView);
					is_remove = true;
				}
				adapter = new BrandDetailAdapter(list, this);
				gridview.setAdapter(adapter);
			}
		}
		if (flag.equals("add")) {
			if (NetResult.isSuccess(this, result, object, error)) {
				JSONArray jsarr = JSONObject.parseObject(object).getJSONArray(
						"data");
				// New goods are appended to the same list the adapter holds, so
				// notifyDataSetChanged is enough to show them.
				list.addAll(JSON.parseArray(jsarr.toJSONString(),
						BrandDetail.class));
				if (jsarr.size() < 20) {
					gridview.removeFooterView(loadMoreView);
					is_remove = true;

				}
				adapter.notifyDataSetChanged();
			} else {
				page--;
			}
		}
	}

}
