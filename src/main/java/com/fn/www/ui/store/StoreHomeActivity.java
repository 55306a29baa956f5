/*
 * Builds a store's home screen: a header view with banner, logo, name, follower count, a favourite
 * checkbox and a row of category tabs, above a two-column grid of goods that supports paging and
 * pull-to-refresh. Choosing a tab, pulling to refresh, or first opening the screen calls getData,
 * which resets paging and asks for the first page. Scrolling to the footer calls addData for the
 * next page of the same tab. All server replies come back through onAccessComplete and are routed
 * by the request flag ("get", "add", "collect", "cancel"). The shared state is the goods list, the
 * adapter, the page counter and add_id, the currently selected tab's type.
 */
package com.fn.www.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.StoreHomeRecyAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.StoreHomeGrid;
import com.fn.www.enty.StoreHomeTitle;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.ImageUtils;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreHomeActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
	MQuery mq;
	private ImageView image_banner;
	private ImageView image_log;
	private TextView st_name;
	private TextView num;
	private CheckBox cb;
	private RecyclerView home_list;
	private List<StoreHomeGrid> list;
	private GridLayoutManager gridLayoutManager;
	private StoreHomeRecyAdapter adapter;
	PtrClassicFrameLayout mPtrFrame;
	private RadioButton tempButton;
	private RadioGroup group;
	private String store_id;
	private List<StoreHomeTitle> titlelist;
	/**
	 * Number of tab buttons, set in initView. The tab listener walks exactly this many children of
	 * the radio group.
	 */
	private int radio_size;
	/**
	 * The type of the selected tab, sent as "stype". It starts at 0, which matches the id "0" of
	 * the first tab, so the first getData call in initView loads the home tab.
	 */
	private int add_id;
	/**
	 * Page of the current list: 1 after getData, +1 for each addData. It is undone on a failed
	 * "add" so the same page is requested again.
	 */
	private int page;
	View header_store;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_store_home);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.search).clicked(this);
		mq.id(R.id.right).clicked(this);

		store_id = getIntent().getStringExtra("store_id");
		mq.id(R.id.store_search).clicked(this);
		header_store = LayoutInflater.from(this).inflate(R.layout.header_store, null);
		image_banner = (ImageView) header_store.findViewById(R.id.image_banner);
		image_log = (ImageView) header_store.findViewById(R.id.image_log);
		mq.id(image_log).clicked(this);
		st_name = (TextView) header_store.findViewById(R.id.st_nmae);
		num = (TextView) header_store.findViewById(R.id.num);
		cb = (CheckBox) header_store.findViewById(R.id.cb_like);
		// Each user toggle sends a request: checking calls collectionStore and unchecking calls
		// cancelStore. The checkbox is not rolled back when the request fails.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb.setChecked(true);
					collectionStore();
				} else {
					cb.setChecked(false);
					cancelStore();
				}
			}
		});

		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
		home_list = (RecyclerView) findViewById(R.id.home_list);
		gridLayoutManager = new GridLayoutManager(this, 2);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				// Position 0 holds the header and position list.size()+1 holds the footer, so both
				// span the full width. For example, with 20 goods, positions 1–20 take one of the
				// two columns each and position 21 spans both. list must already be set when the
				// grid lays out.
				return (position == StoreHomeActivity.this.list.size() + 1 || position == 0) ? gridLayoutManager.getSpanCount() : 1;
			}
		});
		home_list.setLayoutManager(gridLayoutManager);

		// Drives the load-more paging defined in mOnScrollListener2.
		home_list.addOnScrollListener(mOnScrollListener2);
		initPullToRefresh();

		group = (RadioGroup) header_store.findViewById(R.id.hot_radio);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Tab ids equal their stype values (0–3). Checking a tab restyles it as selected,
				// requests its first page through getData, and stores its id in add_id so that
				// later paging and refreshes use the same type. All other tabs revert to the
				// unselected style.
				for (int i = 0; i < radio_size; i++) {
					if (group.getChildAt(i) instanceof RadioButton) {
						final RadioButton re = (RadioButton) group.getChildAt(i);
						if (re.getId() == checkedId) {
							re.setTextSize(16);
							re.setTextColor(getResources().getColor(R.color.icon_color));
							re.setBackgroundResource(R.mipmap.under);
							getData(re.getId());
							add_id = re.getId();
						} else {
							re.setTextSize(14);
							re.setTextColor(getResources().getColor(R.color.gray));
							re.setBackgroundResource(R.color.transparents);
						}
					}
				}
			}
		});
	}

	@Override
	public void initView() {
		// Sends the first request before the tabs exist, using add_id's initial 0.
		getData(add_id);
		titlelist = new ArrayList<StoreHomeTitle>();
		StoreHomeTitle st = new StoreHomeTitle("首页", "0");
		titlelist.add(st);
		StoreHomeTitle st1 = new StoreHomeTitle("全部宝贝", "1");
		titlelist.add(st1);
		StoreHomeTitle st2 = new StoreHomeTitle("新品上架", "2");
		titlelist.add(st2);
		StoreHomeTitle st3 = new StoreHomeTitle("店铺活动", "3");
		titlelist.add(st3);
		radio_size = titlelist.size();
		// tempButton is null only before the tabs have been built. A later call takes the else
		// branch, reloads type 0 and restyles the existing tabs instead of adding duplicates.
		if (tempButton == null) {
			for (int i = 0; i < titlelist.size(); i++) {
				tempButton = new RadioButton(this);
				tempButton.setButtonDrawable(android.R.color.transparent);
				tempButton.setPadding(25,0, 25,0);
				tempButton.setText(titlelist.get(i).getTitle());
				tempButton.setTextSize(14);
				tempButton.setTextColor(getResources().getColor(R.color.gray));
				if (i == 0) {
					// 默认选中第一项，后续分页按其类型加载
					add_id = Integer.valueOf(titlelist.get(i).getId());
					tempButton.setTextSize(16);
					tempButton.setTextColor(getResources().getColor(R.color.icon_color));
					tempButton.setChecked(true);
					tempButton.setBackgroundResource(R.mipmap.under);
				}
				// The button's view id is the tab type, which the group listener passes to getData
				// as stype.
				tempButton.setId(Integer.valueOf(titlelist.get(i).getId()));
				group.addView(tempButton);
			}

		} else {
			// Reloads the home tab and resets add_id to 0 below, so paging follows the home tab
			// again.
			getData(0);

			for (int i = 0; i < radio_size; i++) {
				final RadioButton re = (RadioButton) group.getChildAt(i);
				if (re.getId() == 0) {
					re.setTextSize(16);
					re.setTextColor(getResources().getColor(R.color.icon_color));
					add_id = re.getId();
					re.setBackgroundResource(R.mipmap.under);
				} else {
					re.setTextSize(14);
					re.setTextColor(getResources().getColor(R.color.gray));
					re.setBackgroundResource(R.color.transparent);
				}
			}
		}
	}

	/*
    * 获取列表信息
    * */
	private void getData(int type) {
		// A fresh list always starts at page 1. The "p" parameter is omitted, so the server's
		// default page applies, and the "get" reply replaces the whole list.
		page = 1;
		Map<String, String> map = new HashMap<>();
		map.put("id", store_id);
		map.put("stype", type + "");
		mq.request()
				.setFlag("get")
				.setParams3(map)
				.showDialog(false)
				.byPost("https://api.shop.example/?mod=appapi&act=dp&ctrl=index", this);
	}

	/*
     * 加载下一页列表信息
     * */
	private void addData(int type) {
		// Advances the page before sending. onAccessComplete decrements it again if the "add"
		// reply fails, so a retry asks for the same page.
		page++;
		Map<String, String> map = new HashMap<>();
		map.put("id", store_id);
		map.put("p", page + "");
		map.put("stype", type + "");
		mq.request()
				.setFlag("add")
				.setParams3(map)
				.byPost("https://api.shop.example/?mod=appapi&act=dp&ctrl=index", this);
	}

	/*
    * 收藏
    * */
	private void collectionStore() {
		Map<String, String> map = new HashMap<>();
		map.put("id", store_id);
		// Favouriting needs the user's token from Token.getToken. Unlike the list requests, these
		// use setParams rather than setParams3.
		map.put("token", Token.getToken(this));
		mq.request()
				.setFlag("collect")
				.setParams(map)
				.byPost("https://api.shop.example/?mod=appapi&act=user&ctrl=CollectionStore", this);
	}

	/*
  * 取消收藏
  * */
	private void cancelStore() {
		Map<String, String> map = new HashMap<>();
		map.put("id", store_id);
		map.put("token", Token.getToken(this));
		mq.request()
				.setFlag("cancel")
				.setParams(map)
				.byPost("https://api.shop.example/?mod=appapi&act=user&ctrl=CancelStore", this);
	}

	private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
		private int lastVisibleItem;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Loads the next page only when scrolling stops with the last adapter item (the
			// footer) in view and the footer is showing. The footer is hidden once a page returns
			// fewer than 20 goods, which stops further paging.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
				addData(add_id);

			}
		}
	};

	private void initPullToRefresh() {
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull reloads page 1 of the currently selected tab.
				getData(add_id);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With pull-to-refresh off, the refresh starts on release rather than as soon as the pull
		// passes the threshold, which is 1.2 times the header height.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right:
				finish();
				break;
			case R.id.back:
				finish();
				break;
			case R.id.search:
				Intent intent = new Intent(this, StoreSearchActivity.class);
				intent.putExtra("store_id", store_id);
				startActivity(intent);
				break;
			case R.id.store_search:
				Intent intent2 = new Intent(this, StoreSearchActivity.class);
				intent2.putExtra("store_id", store_id);
				startActivity(intent2);
				break;
			case R.id.image_log:
				Intent intent3 = new Intent(this, StoreDetailsActivity.class);
				intent3.putExtra("store_id", store_id);
				startActivity(intent3);
				break;
		}
	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		try {
			if (flag.equals("get")) {
				// The refresh header is closed before the success check, so it also stops spinning
				// when the request fails.
				mPtrFrame.refreshComplete();
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
					ImageUtils.setImage(this, data.getString("banner"), image_banner);
					ImageUtils.setImage(this, data.getString("logo"), image_log);
					st_name.setText(data.getString("storename"));
					mq.id(R.id.title).text(data.getString("storename"));
					num.setText(data.getString("count") + "万");
					//解析商品列表
					final JSONArray jsarr = data.getJSONArray("goods");
					// A "get" reply replaces list and builds a new adapter, reattaching the shared
					// header view each time so the banner and tabs stay at position 0.
					list = JSON.parseArray(jsarr.toJSONString(), StoreHomeGrid.class);
					adapter = new StoreHomeRecyAdapter(this, list);
					adapter.setHeaderView(header_store);
					home_list.setAdapter(adapter);
					// A page of fewer than 20 goods is taken as the last page. For example, 12
					// goods hide the footer, while 20 keep it so that scrolling to it fetches page
					// 2.
					if (jsarr.size() < 20) {
						adapter.isShowFooter(false);
					} else {
						adapter.isShowFooter(true);
					}
				}
			}
			if (flag.equals("add")) {
				if (NetResult.isSuccess(this, success, object, error)) {
					final JSONArray jsarr = JSONObject.parseObject(object).getJSONObject("data").getJSONArray("goods");
					if (jsarr.size() < 20) {
						adapter.isShowFooter(false);
					} else {
						adapter.isShowFooter(true);
					}
					// New goods are appended to the same list the adapter holds, and the whole
					// grid is then redrawn.
					list.addAll(JSON.parseArray(jsarr.toJSONString(), StoreHomeGrid.class));
					adapter.notifyDataSetChanged();
				} else {
					// Rolls back addData's increment so the failed page number is requested again
					// on the next scroll.
					page--;
				}
			}
			if (flag.equals("collect")) {
				if (NetResult.isSuccess(this, success, object, error)) {
					T.showMessage(this, "收藏成功！");
				}
			}
			if (flag.equals("cancel")){
				if (NetResult.isSuccess(this, success, object, error)) {
					T.showMessage(this, "取消成功！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
