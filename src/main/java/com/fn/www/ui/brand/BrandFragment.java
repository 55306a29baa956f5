/*
 * A single pager page that lists the stores of one category, given by the "cid" argument, in a
 * three-column grid that loads more stores as it is scrolled. The first request runs only when the
 * view exists (isPrepared) and the fragment is visible (isVisible from LazyFragment), and only
 * while no adapter exists, so coming back to a page does not fetch it again. Requests are tagged
 * "get" for the first page and "add" for later pages. A response with fewer than 20 items removes
 * the load-more footer.
 */
package com.fn.www.ui.brand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.BrandAdapter;
import com.fn.www.enty.Brand;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.widget.GridViewWithHeaderAndFooter;
import com.fn.www.widget.LazyFragment;

import java.util.HashMap;
import java.util.List;

public class BrandFragment extends LazyFragment implements NetAccess.NetAccessListener {
	private MQuery mq;
	private String cid;
	private View view;
	private View loadMoreView;
	private GridViewWithHeaderAndFooter gridview;
	private BrandAdapter adapter;
	private int visibleLastIndex = 0;
	private int page;
	private List<Brand> list;
	/**
	 * Set in onCreateView before lazyLoad is called, so a visibility change that arrives before
	 * the view exists triggers no request.
	 */
	private boolean isPrepared = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_brand, container, false);
		isPrepared = true;
		init();
		// Called here as well, because the fragment may already be visible when its view is first
		// created.
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
		} else {
			// The adapter outlives view recreation, so the first page is fetched only once per
			// fragment instance.
			if (adapter == null)
				getData();
		}
	}

	private void init() {
		// The category id is put into the arguments by BrandActivity.MyAdapter.getItem.
		cid = getArguments().getString("cid");
		mq = new MQuery(view);
		mq.id(R.id.title).text("品牌馆");
		loadMoreView = LayoutInflater.from(getActivity()).inflate(
				R.layout.load_more_test, null);

		gridview = (GridViewWithHeaderAndFooter) view
				.findViewById(R.id.brand_list);
		gridview.addFooterView(loadMoreView);
		// When the view is rebuilt after the data was loaded, the existing adapter is reattached
		// instead of being requested again.
		if (adapter != null)
			gridview.setAdapter(adapter);
		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

			// For example, with 7 stores lastIndex is (9 / 3) * 3 + 3 = 12.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This grid has 3 columns: the last row of stores is padded to 3 cells and the
				// footer row takes 3, so with 20 items the next page loads at position 24.
				int lastIndex = (adapter.getCount() + 2) / 3 * 3 + 3;
				// 判断是否滚动到底部
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& visibleLastIndex == lastIndex) {
					addData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index just past the last visible cell, which onScrollStateChanged compares with
				// lastIndex.
				visibleLastIndex = firstVisibleItem + visibleItemCount;
			}
		});
	}

	private void getData() {
		// Page 1 is sent without a "p" parameter; the next addData asks for page 2.
		page = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		mq.request()
				.setParams(map)
				.setFlag("get")
				.showDialog(false)
				.byPost("https://tb.shop.example/?mod=appapi&act=shop", this);
	}

	private void addData() {
		page++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		map.put("p", page + "");
		mq.request().setParams(map).setFlag("add")
				.byPost("https://tb.shop.example/?mod=appapi&act=shop", this);

	}

	@Override
	public void onAccessComplete(boolean result, String object,
			VolleyError error, String flag) {
		if (flag.equals("get")) {
			if (NetResult.isSuccess(getActivity(), result, object, error)) {
				JSONArray jsarr = JSONObject.parseObject(object).getJSONArray(
						"data");
				list = JSON.parseArray(jsarr.toJSONString(), Brand.class);
				// Fewer than 20 stores is taken as the last page, so the footer is removed.
				if (jsarr.size() < 20) {
					gridview.removeFooterView(loadMoreView);
				}
				adapter = new BrandAdapter(list, getActivity());
				gridview.setAdapter(adapter);
			}
		}
		if (flag.equals("add")) {
			if (NetResult.isSuccess(getActivity(), result, object, error)) {
				JSONArray jsarr = JSONObject.parseObject(object).getJSONArray(
						"data");
				if (jsarr.size() < 20) {
					gridview.removeFooterView(loadMoreView);
				}
				// Appends to the list the adapter already holds, so notifyDataSetChanged shows the
				// new stores.
				list.addAll(JSON.parseArray(jsarr.toJSONString(), Brand.class));
				adapter.notifyDataSetChanged();
			} else {
				// Rolls the counter back so the next scroll to the bottom requests the same page
				// again.
				page--;
			}
		}
	}
}
