/*
 * Shows a paged list from the goodsManagement endpoint with t=1, with pull-to-refresh and more
 * rows loaded on scroll. initData wires up the pull frame, the list and a load-more footer, and
 * initView then asks for the first page through getData. Every response comes back to
 * onAccessComplete, which tells the two request kinds apart by flag: "get" replaces the list and
 * builds a new adapter, while "add" appends to the current list. page, is_loading and is_remove
 * are shared by the request methods and that callback. The footer stays attached only while the
 * last page returned a full 20 rows.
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
import com.fn.www.adapter.BabyOnsellAdapter;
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
 * @ClassName BabyOnsellFragment 
 */
public class BabyOnsellFragment extends BaseFragment implements View.OnClickListener,NetAccess.NetAccessListener{

	private View view;
	private ListView list_onsell;
	private MQuery mq;
	PtrClassicFrameLayout mPtrFrame;
	private BabyOnsellAdapter adapter;
	private boolean is_refresh = false;
	private List<Baby_Onsell> list;
	private View loadMoreView;
	private int page;
	/**
	 * Index of the last visible row, footer included; onScroll sets it and onScrollStateChanged
	 * compares it with the adapter's count.
	 */
	private int lastItemIntext;
	private int lastIndex;
	/**
	 * True while the load-more footer is detached, so a later full first page knows to attach it
	 * again.
	 */
	private boolean is_remove;
	/**
	 * Set when an "add" request goes out and cleared when its response arrives, whether it
	 * succeeded or not, so only one load-more request is pending at a time.
	 */
	private boolean is_loading;
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_baby_onsell, container,false);
		return view;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void initData() {
		// mq is bound to the inflated view, so createView must already have run; getData uses mq,
		// so this has to run before initView.
		mq = new MQuery(view);
		mPtrFrame=(PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		initPullToRefresh();
		list_onsell=(ListView) view.findViewById(R.id.list_onsell);
		loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
		// The footer is added before any adapter is set, so it already shows while the first page
		// is loading.
		list_onsell.addFooterView(loadMoreView);
		list_onsell.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Before the first "get" succeeds there is no adapter and no list to append to, so
				// load-more is skipped.
				if(adapter==null){
					return;
				}
				lastIndex=adapter.getCount();
				// The footer sits at the position just past the adapter's rows, so equality means
				// the footer is on screen. With 20 rows the footer is at 20; firstVisibleItem 12
				// with 9 visible gives 12+9-1 = 20, and addData runs once scrolling stops.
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
		map.put("t","1");
		// BabyWareHouseFragment sends t=0 to the same URL. The page size must match the 20 that
		// onAccessComplete uses to detect the last page.
		map.put("num", "20");
		mq.request().setParams3(map).setFlag("get").byPost("https://mall.example/?mod=appapi&act=sellShop&ctrl=goodsManagement",this);
	}
	private void addData(){
		// The page number advances once the next page has arrived. getData sends no "p" but resets
		// page to 1, so the first addData after it asks for page 2.
		if(is_loading){
			return;
		}
		is_loading=true;
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("t","1");
		map.put("p", ""+(page+1));
		map.put("num", "20");
		mq.request().setParams3(map).setFlag("add").byPost("https://mall.example/?mod=appapi&act=sellShop&ctrl=goodsManagement",this);
	}
	private void initPullToRefresh(){
		mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            	is_refresh = true;
            	getData();
            	
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull begin only when the list cannot scroll any further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts when the finger is released past the threshold, not as
        // soon as the threshold is reached.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
	}
	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
	    try{
	    	if(flag.equals("get")){//获取店铺商品列表
	    		// The pull header closes for every "get" response, failed ones included, so it
	    		// never stays open.
	    		mPtrFrame.refreshComplete();
        		if(NetResult.isSuccess(getActivity(), success, object, error)){
        			JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
        			list = JSON.parseArray(jsarr.toJSONString(),Baby_Onsell.class);
        			if(jsarr.size()==0){
        				mq.id(R.id.emty_list).visibility(View.VISIBLE);
        				mq.id(R.id.haved_list).visibility(View.GONE);
        			}else{
        				mq.id(R.id.emty_list).visibility(View.GONE);
        				mq.id(R.id.haved_list).visibility(View.VISIBLE);
        			}
        			// Fewer than 20 rows means there is no further page, so the footer is removed.
        			// The next check re-adds it only when a later refresh returns a full page, and
        			// the two conditions can never both hold for one response.
        			if(jsarr.size()<20){
        				list_onsell.removeFooterView(loadMoreView);
        				is_remove=true;
        			}
        			if(is_remove&&jsarr.size()>=20){
        				list_onsell.addFooterView(loadMoreView);
        				is_remove=false;
        			}
        			adapter=new BabyOnsellAdapter(getActivity(), list);
        			list_onsell.setAdapter(adapter);
        			
        		}
	    	}
	    	if(flag.equals("add")){
	    		is_loading=false;
	    		if(NetResult.isSuccess(getActivity(), success, object, error)){
	    			JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
	    			if(jsarr.size()<20){
        				list_onsell.removeFooterView(loadMoreView);
        				is_remove=true;
        			}
	    			// list is the same object the adapter holds, so appending to it and notifying
	    			// shows the new rows without a new adapter.
	    			list.addAll(JSON.parseArray(jsarr.toJSONString(),Baby_Onsell.class));
	    			page++;
	    			adapter.notifyDataSetChanged();
	    		}
	    	}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
}
