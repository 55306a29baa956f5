/*
 * Shows one tab's list of seller orders, fetched from the order management endpoint using the
 * "type" string passed in its arguments. The first fetch waits until the view exists and the page
 * is visible, and runs only while no adapter has been built. A pull-down reloads with flag "get",
 * which replaces the list and the adapter. Scrolling onto the footer row fetches the next page
 * with flag "add", which appends to the same list. onAccessComplete tells the two apart by flag,
 * and a load-more footer stays shown only while pages of 20 keep arriving.
 */
package com.fn.www.seller.order;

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
import com.fn.www.adapter.SaleOrderGridAdapter;
import com.fn.www.enty.SaleOrderGrid;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class SaleOrderGridFragment extends LazyFragment implements NetAccess.NetAccessListener{

	private ListView listview;
	private View view;
	private MQuery mq;
	private SaleOrderGridAdapter adapter;
	private List<SaleOrderGrid> list;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * Set when a pull-down starts; while it is set, getData leaves the request's dialog setting
	 * alone instead of turning the dialog off.
	 */
	private boolean is_refresh;
	/**
	 * Whether a "get" response has added the footer; guards against adding it twice.
	 */
	private boolean loadmore;
	/**
	 * Page of the latest request: getData resets it to 1, addData raises it before each request,
	 * and a failed "add" lowers it again.
	 */
	private int page;
	private String t;
	private View loadMoreView;
	/**
	 * Index of the last visible row, updated on every scroll and compared with the footer's index.
	 */
	private int visibleLastIndex = 0;
	private boolean isPrepared;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_saleordergrid, container, false);
		initData();
		// The flag is set before the call below, so a page that is already visible loads at once.
		isPrepared = true;
		lazyLoad();
		return view;
	}
	@Override
	protected void lazyLoad() {
		// The adapter exists after the first successful load, so this path fetches only once;
		// later reloads come from pull-to-refresh.
		if (!isPrepared || !isVisible || adapter!=null) {
			return;
		}
		getData();
	}

	public void initData() {
		t = getArguments().getString("type");
		mq = new MQuery(view);
		listview = (ListView) view.findViewById(R.id.listview);
		loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
		mPtrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.rotate_header_grid_view_frame);
		initPullToRefresh();
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// 可以加载
				if (adapter == null) {
					return;
				}
				int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
				int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
				// The adapter count excludes the footer, so the footer sits at index count: with
				// 20 orders it is row 20. Without a footer the last visible index tops out at
				// count minus one, so no further page is requested.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& visibleLastIndex == lastIndex) {
					// 加载更多
					addData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 当前可见的最大索引
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	public void getData() {
    	// No "p" is sent here; resetting page means the next addData asks for page 2.
    	page = 1;
    	HashMap<String, String> map = new HashMap<String, String>();
    	map.put("t", t);
		if (is_refresh) {
			mq.request()
					.setFlag("get")
					.setParams3(map)
					.byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=orderManagement", this);
		} else {
			mq.request()
			.setFlag("get")
			.showDialog(false)
			.setParams3(map)
			.byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=orderManagement", this);
		}
	}

	public void addData() {
		// Raised before sending; onAccessComplete lowers it on failure so the same page is
		// requested again.
		page++;
		HashMap<String, String> map = new HashMap<String, String>();
    	map.put("t", t);
		map.put("p", page + "");
		mq.request()
			.setFlag("add")
			.setParams3(map)
			.byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=orderManagement", this);
	}

	//下拉刷新
	public void initPullToRefresh(){
		mPtrFrame.setLastUpdateTimeRelateObject(getActivity());
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				is_refresh = true;
				// The footer is dropped and the flag cleared so that the fresh "get" response can
				// add the footer again if it returns a full page.
				if(loadmore){
					loadmore = false;
					listview.removeFooterView(loadMoreView);
				}
				getData();
			}
		});
		// Higher resistance makes the header move less than the finger, and the pull must reach
		// 1.2 times the header height to trigger a refresh.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// False starts the refresh on release rather than as soon as the pull reaches the
		// threshold; the header stays shown while loading.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}
	
	@Override
	public void onAccessComplete(boolean isSuccess, String object,
			VolleyError error, String flag) {
		if (flag.equals("get")) {
			// Called on every "get" reply, whether it failed or not, so the refresh header always
			// closes.
			mPtrFrame.refreshComplete();
			if (NetResult.isSuccess(getActivity(), isSuccess, object, error)) {
				JSONArray jsarr = JSONObject.parseObject(object).getJSONArray(
						"data");
				list = JSON.parseArray(jsarr.toJSONString(),
						SaleOrderGrid.class);
				adapter = new SaleOrderGridAdapter(getActivity(), list);
				// More than 19 items means a full page of 20 arrived, so more may follow and the
				// footer is added once.
				if(jsarr.size()>19 && !loadmore){
					loadmore = true;
					listview.addFooterView(loadMoreView);
				}
				// A new adapter replaces the old one, so a refresh discards any pages appended
				// earlier.
				listview.setAdapter(adapter);
			} 
		}
		if (flag.equals("add")) {
			if (NetResult.isSuccess(getActivity(), isSuccess, object, error)) {
				JSONArray jsarr = JSONObject.parseObject(object).getJSONArray(
						"data");
				list.addAll(JSON.parseArray(jsarr.toJSONString(),
						SaleOrderGrid.class));
				// A page shorter than 20 is treated as the last one; removing the footer also
				// stops scroll loading, because the footer index can no longer be reached.
				if(jsarr.size()<20){
					listview.removeFooterView(loadMoreView);
				}
				adapter.notifyDataSetChanged();
			} else {
				// Undoes the increment in addData so the next attempt asks for the same page.
				page--;
			}
		}
	}
}
