/*
 * Shows a second paged list from the same goodsManagement endpoint, sending t=0 where
 * BabyOnsellFragment sends t=1, with pull-to-refresh and paging on scroll. initData sets up the
 * pull frame, the list with its load-more footer and the scroll listener; initView then loads page
 * one. onAccessComplete handles both request kinds by flag. "get" replaces the list, builds a new
 * adapter and switches the empty view and btn_release_baby, while "add" appends rows. The fields
 * page, is_loading and is_remove carry state between the scroll listener, the request methods and
 * that callback.
 */
package com.fn.www.fragment;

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
import com.fn.www.adapter.BabyWareHouseAdapter;
import com.fn.www.dao.BaseFragment;
import com.fn.www.enty.Baby_Onsell;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

/*  
 * @ClassName BabyWareHouseFragment 
 */
public class BabyWareHouseFragment extends BaseFragment implements View.OnClickListener,NetAccess.NetAccessListener{

	private View view;
	private ListView listView_warehouse;
	private MQuery mq;
	PtrClassicFrameLayout mPtrFrame;
	private BabyWareHouseAdapter adapter;
	private boolean is_refresh = false;
	private List<Baby_Onsell> list;
	private View loadMoreView;
	private int page;
	/**
	 * Position of the last visible row as reported by onScroll. It counts the footer, which sits
	 * at the adapter's count.
	 */
	private int lastItemIntext;
	private int lastIndex;
	private boolean is_remove;
	/**
	 * Stops addData from sending another request when scrolling stops again while one is still
	 * pending; it is cleared on every "add" response.
	 */
	private boolean is_loading;
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_baby_warehouse, container,false);
		return view;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void initData() {
		mq = new MQuery(view);
		mPtrFrame=(PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		initPullToRefresh();
		listView_warehouse=(ListView) view.findViewById(R.id.list_warehouse);
		loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
		listView_warehouse.addFooterView(loadMoreView);
		listView_warehouse.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A null adapter means no first page has arrived yet, so there is nothing to
				// extend.
				if(adapter==null)return;
				lastIndex=adapter.getCount();
				// Example: with 40 rows the footer is at position 40, so the last visible index
				// reaches 40 only when the footer is shown, and the request waits until scrolling
				// settles.
				if(lastItemIntext==lastIndex&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					addData();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				   lastItemIntext=firstVisibleItem+visibleItemCount-1;	
				   
			}
		});
		
	}

	@Override
	public void initView() {
		getData();
	}
	private void getData(){
		page=1;
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("t","0");
		// No "p" is sent, and the response is treated as the first page.
		map.put("num", "20");
		mq.request().setParams3(map).setFlag("get").byPost("https://mall.example/?mod=appapi&act=sellShop&ctrl=goodsManagement",this);
	}
	private void addData(){
		// The page number advances only once the request succeeds. getData sends no "p" but sets page to
		// 1, so the first addData fetches page 2.
		if(is_loading)return;
		is_loading=true;
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("t","0");
		map.put("p", ""+(page+1));
		map.put("num", "20");
		mq.request().setParams3(map).setFlag("add").byPost("https://mall.example/?mod=appapi&act=sellShop&ctrl=goodsManagement",this);
	}
	private void initPullToRefresh(){
		// Ties the pull header's last-update time to this fragment.
		mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            	is_refresh = true;
            	// getData resets page to 1, so paging starts over after every pull-to-refresh.
            	getData();
            	
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                
            }
        });
        // The content moves more slowly than the finger, and the refresh triggers once the pull
        // reaches 1.2 times the header height.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
	}
	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
	    try{
	    	if(flag.equals("get")){//获取店铺商品列表
	    		// Closes the pull header for every "get" reply, failed ones included.
	    		mPtrFrame.refreshComplete();
        		if(NetResult.isSuccess(getActivity(), success, object, error)){
        			JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
        			list = JSON.parseArray(jsarr.toJSONString(),Baby_Onsell.class);
        			if(jsarr.size()==0){
        				mq.id(R.id.emty_list).visibility(View.VISIBLE);
        				mq.id(R.id.haved_list).visibility(View.GONE);
        				mq.id(R.id.btn_release_baby).visibility(View.GONE);
        			}else{
        				mq.id(R.id.emty_list).visibility(View.GONE);
        				mq.id(R.id.haved_list).visibility(View.VISIBLE);
        				mq.id(R.id.btn_release_baby).visibility(View.VISIBLE);
        			}
        			// The footer is first re-attached if an earlier short page removed it, then
        			// removed again if this page is also short, so it ends up attached exactly
        			// when this page has 20 rows. Example: a 5-row reply adds and then removes it,
        			// leaving is_remove true.
        			if(is_remove){
        				listView_warehouse.addFooterView(loadMoreView);
        				is_remove=false;
        			}
        			if(jsarr.size()<20){
        				listView_warehouse.removeFooterView(loadMoreView);
        				is_remove=true;
        			}
        			// A new adapter replaces the old one, and the scroll listener reads its row
        			// count from this field.
        			adapter=new BabyWareHouseAdapter(getActivity(), list);
        			listView_warehouse.setAdapter(adapter);
        		}
        		
	    	}
	    	if(flag.equals("add")){
	    		is_loading=false;
	    		if(NetResult.isSuccess(getActivity(), success, object, error)){
	    			// page advances as soon as the reply passes NetResult.isSuccess, before the
	    			// data is parsed.
	    			page++;
	    			JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
	    			if(jsarr.size()<20){
	    				listView_warehouse.removeFooterView(loadMoreView);
        				is_remove=true;
        			}
	    			// Appends to the list the adapter was built with, so notifyDataSetChanged is
	    			// enough to show the new rows.
	    			list.addAll(JSON.parseArray(jsarr.toJSONString(),Baby_Onsell.class));
	    			adapter.notifyDataSetChanged();
	    		}
	    	}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
}
