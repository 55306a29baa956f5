/*
 * Shows one status page of purchase orders: the "type" argument is posted to the sourceorder
 * endpoint and the returned data array fills a ListView. The first load waits until the view
 * exists and the page is visible. Pull-to-refresh reloads page 1, and stopping a scroll on the
 * load-more footer fetches the next page. Responses come back to onAccessComplete tagged "get" or
 * "add", and page, list, adapter and the loadmore footer flag are shared between these paths.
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
import com.fn.www.adapter.CaigouOroderGridAdapter;
import com.fn.www.enty.MyOrder;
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

public class CaiGouOrderGridFragment extends LazyFragment  implements NetAccess.NetAccessListener{
	 
	private String t;
	private View view,loadMoreView;
	private boolean loadmore,isPrepared,is_refresh;
	private MQuery mq;
	private PtrClassicFrameLayout mPtrFrame;
    private ListView listview;
    private int page,visibleLastIndex=0;
    private List<MyOrder> list;
    private CaigouOroderGridAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_saleordergrid,container,false);
		initData();
		// isPrepared marks that the views exist, so lazyLoad can now act on a visibility change.
		isPrepared = true;
        lazyLoad();
		return view;
	}
	
	@Override
    protected void lazyLoad(){
        // adapter stays null until the first "get" succeeds, so the page loads once. Later
        // visibility changes don't reload it; only pull-to-refresh does.
        if (isPrepared&&isVisible&&adapter==null) {
            getData();  
        }
    }
	
	
	public void initData(){
		t=getArguments().getString("type");
		mq=new MQuery(view);
		listview=(ListView) view.findViewById(R.id.listview);
		loadMoreView=LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
		 mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		 initPullToRefresh();
		 listview.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if(adapter==null) return;
					// lastIndex equals the item count, which is the list position of the footer
					// row when it is added. Example: 20 orders fill positions 0-19 and the footer
					// sits at 20, so stopping with row 20 visible calls addData. Without a footer
					// the last row is 19, so no further page is asked for.
					int itemsLastIndex = adapter.getCount() - 1; 
					int lastIndex = itemsLastIndex + 1; 
					if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex){
						addData();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Last visible list position, counting the footer row; it is read when
					// scrolling stops.
					visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
				}
			   });
	}
	
	public void getData(){
		// Reset so that a later addData asks for page 2. This request carries no "p".
		page=1;
		HashMap<String, String> map=new HashMap<String, String>();
		  map.put("type", t);
		  // The first load passes showDialog(false). Once pull-to-refresh has set is_refresh,
		  // requests go out without that call.
		  if(is_refresh)
		   mq.request().setFlag("get").setParams3(map).byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=sourceorder", this);
		  else
		   mq.request().setFlag("get").showDialog(false).setParams3(map).byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=sourceorder", this);
	}
	
	public void addData(){
		// Advanced before sending. A failed "add" response steps it back, so the next scroll asks
		// for the same page.
		page++;
		HashMap<String, String> map=new HashMap<String, String>();
		  map.put("type", t);
		  map.put("p", ""+page);
		   mq.request().setFlag("add").setParams3(map).byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=sourceorder", this);
	}
	
	public void initPullToRefresh(){
		mPtrFrame.setLastUpdateTimeRelateObject(getActivity());
		mPtrFrame.setPtrHandler(new PtrHandler() {
		@Override
		public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
			return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
		}
		@Override
		public void onRefreshBegin(final PtrFrameLayout frame) {
			 is_refresh=true;
			if(loadmore){//下拉刷新时先移除脚部
				loadmore=false;
				// With the footer gone, it is added again only if the reloaded first page is full.
				listview.removeFooterView(loadMoreView);
			  }
			getData();
		    }
		});
		 // Pull tuning: resistance slows the drag, and refresh triggers at 1.2 times the header
		 // height. Close durations are in milliseconds. Refresh fires on release rather than
		 // during the pull, and the header stays shown while loading.
		 mPtrFrame.setResistance(1.7f);
		 mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		 mPtrFrame.setDurationToClose(200);
		 mPtrFrame.setDurationToCloseHeader(1000);
		 mPtrFrame.setPullToRefresh(false);
		 mPtrFrame.setKeepHeaderWhenRefresh(true);
	}
  
	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error,String flag) {
		 if(flag.equals("get")){
			 // Runs before the result check so the refresh header closes on failure too.
			 mPtrFrame.refreshComplete();
			 if(NetResult.isSuccess(getActivity(), success, object, error)){
					JSONObject json=JSONObject.parseObject(object);	
				    JSONArray jsarr=json.getJSONArray("data");
				    list=JSON.parseArray(jsarr.toJSONString(), MyOrder.class);
			    	adapter=new CaigouOroderGridAdapter(list,getActivity());
					// A full page is 20 rows, and 20 or more hints at another page. The footer is
					// added only once, guarded by loadmore, and before setAdapter, which older
					// ListView versions need for footers.
					if(jsarr.size()>19){
						if(!loadmore){
						 loadmore=true;
						 listview.addFooterView(loadMoreView);
						}
					}
					listview.setAdapter(adapter);
				}
		 }
		 
		 if(flag.equals("add")){
		   if(NetResult.isSuccess(getActivity(), success, object, error)){
	 			JSONObject json=JSONObject.parseObject(object);			
			    JSONArray jsarr=json.getJSONArray("data");
			    list.addAll(JSON.parseArray(jsarr.toJSONString(), MyOrder.class));
			    // A short page, e.g. 7 rows, means the end: the footer goes, and the scroll check
			    // can no longer reach the item count.
			    if(jsarr.size()<20){
			    	listview.removeFooterView(loadMoreView);
			    }
			    adapter.notifyDataSetChanged();
			}else{
				page--;
			}
		 }	
	}
}
