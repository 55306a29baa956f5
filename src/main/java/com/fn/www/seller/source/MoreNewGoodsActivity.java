/*
 * Shows a paged list of new recommended goods, with a banner image in the list header. initView
 * loads page 1 through getData, a pull-to-refresh calls getData again, and scrolling to the bottom
 * calls addData for the next page. Each request is posted through MQuery with the flag "get" or
 * "add", and onAccessComplete branches on that flag: "get" replaces the list and adapter, while
 * "add" appends to them. The shared fields page, list and is_remove tie these paths together, and
 * is_remove stops paging once a page comes back short.
 */
package com.fn.www.seller.source;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.adapter.MoreNewGoodsAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.For_Goods;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 更多新款推荐
 */
public class MoreNewGoodsActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{

	private MQuery mq;
	private ListView listview;
	private MoreNewGoodsAdapter adapter;
	private List<For_Goods> list;
	private View headView,loadMoreView;
	private PtrClassicFrameLayout mPtrFrame;
	private int lastindex,lastItemindex;
	/**
	 * Page number last requested. getData resets it to 1 and addData increments it. A failed "add"
	 * response decrements it, so the same page is asked for again on the next scroll.
	 */
	private int page;
	/**
	 * Set once the user pulls to refresh, and never cleared here. getData checks it, and only the
	 * first load passes showDialog(false).
	 */
	private boolean is_refresh = false;
	/**
	 * True after a page returns fewer than 20 goods. It blocks further addData calls until getData
	 * resets it.
	 */
	private boolean is_remove;
	private ImageView morenew_top_image;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_newgoods);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("新款推荐");
		mq.id(R.id.back).clicked(this);
		mPtrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.myPtrframen);
		listview = (ListView) this.findViewById(R.id.listView);
		loadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more_test, null);
		headView = LayoutInflater.from(this).inflate(R.layout.head_morenew_goods, null);
		morenew_top_image = (ImageView) headView.findViewById(R.id.morenew_top_image);
		listview.addHeaderView(headView);
		initPullToRefreh();
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A scroll that happens before the first response has no adapter yet, so no paging
				// is attempted.
				if (adapter == null) {
					return;
				}
				lastindex = adapter.getCount();
	            // Pages only when the scroll has settled and the last visible position is the
	            // final row. The ListView count includes the header row: a header plus 20 goods
	            // gives a count of 21, so the last position is 20.
	            if (!is_remove && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
	                addData();
	            }
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				 lastItemindex = visibleItemCount + totalItemCount - 1;
			}
		});
	}

	@Override
	public void initView() {
		getData();
	}

	private void initPullToRefreh() {
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				is_refresh = true;
				getData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Delegates to the library default, which allows a pull only when the content
				// cannot scroll further up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With false, the refresh starts on release rather than during the pull. It fires only
		// after the pull passes 1.2 times the header height.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	/**
	 * 获取第一页数据
	 */
	private void getData() {
		page = 1;
		is_remove = false;
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("p",""+page);
		// The page size of 20 must match the "< 20" end-of-data check in onAccessComplete.
		map.put("num","20");
		if (is_refresh) {
			mq.request().setParams(map).setFlag("get").byPost("https://mall.example/?mod=appapi&act=sellShop&ctrl=newsource",this);
		} else {
			mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://mall.example/?mod=appapi&act=sellShop&ctrl=newsource",this);
		}
	}

	/**
	 * 滑到底部加载更多数据
	 */
	private void addData() {
		page++;
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("p",""+page);
		map.put("num","20");
		mq.request().setParams(map).setFlag("add").byPost("https://mall.example/?mod=appapi&act=sellShop&ctrl=newsource",this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	
	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		try {
			if (flag.equals("get")) {
				// Runs for every "get" response, failed or not, so the refresh header always
				// collapses.
				mPtrFrame.refreshComplete();
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONObject js = JSONObject.parseObject(object);
					JSONObject data = js.getJSONObject("data");
					Glide.with(this).load(data.getString("image")).dontAnimate().into(morenew_top_image);
					data.getString("url");
					JSONArray jsarr = data.getJSONArray("goods");
					// A new list and adapter replace the old ones, so a refresh drops any appended
					// pages.
					list = JSON.parseArray(jsarr.toJSONString(), For_Goods.class);
					adapter = new MoreNewGoodsAdapter(this,list);
					listview.setAdapter(adapter);
				}
			}
			if (flag.equals("add")) {
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONObject js = JSONObject.parseObject(object);
					JSONObject data = js.getJSONObject("data");
					JSONArray jsarr = data.getJSONArray("goods");
					// A short page marks the end: 13 items sets is_remove. Exactly 20 items keeps
					// paging, and a following empty page would then end it.
					if (jsarr.size()<20) {
						listview.removeFooterView(loadMoreView);
						is_remove = true;
					}
					list.addAll(JSON.parseArray(jsarr.toJSONString(), For_Goods.class));
					adapter.notifyDataSetChanged();
				} else {
					page--;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
