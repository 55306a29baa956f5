/*
 * Loads one store's reviews of a given type into a paged list with a header and a load-more
 * footer. onCreateView builds the list and then calls lazyLoad, which fetches page 1 only when the
 * views are ready, the fragment is visible and no adapter exists yet, so coming back to a tab does
 * not reload it. Scrolling to the footer calls addData, and isLoadingMore holds off a second
 * request until the response arrives. A response of fewer than 20 items removes the footer.
 */
package com.fn.www.ui.local;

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
import com.fn.www.adapter.UserCommentAdapter;
import com.fn.www.enty.Comment;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.widget.LazyFragment;

import java.util.HashMap;
import java.util.List;

public class UserCommentFragment extends LazyFragment implements NetAccess.NetAccessListener{
	private View view,header_view,foot_view;
	/**
	 * Set only after initView, so lazyLoad never fetches before the list exists.
	 */
	private boolean isPrepared;//fragment是否加载完成
	
	private ListView listView;
	private UserCommentAdapter adapter;
	private List<Comment> list;
	
	private int visibleLastIndex = 0;
	/**
	 * 1全部，2晒图，3低分，4最新
	 */
	private String t;
	/**
	 * Read from the host activity's "id" intent extra.
	 */
	private String store_id;
	private int page;
	private boolean isLoadingMore;
	private MQuery mq;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_listview, container, false);
		
		mq = new MQuery(view);
		initView();
		isPrepared = true;
		lazyLoad();
		
		return view;
	}
	
	@Override
	protected void lazyLoad() {
		// adapter is set by the first successful "get"; after a failed one it stays null, so a
		// later lazyLoad fetches again.
		if (!isPrepared || !isVisible||adapter!=null) {
			return;
		}
		initData();
	}

	public void initView() {
		t= getArguments().getString("type");//1全部，2晒图，3低分，4最新
		store_id=getActivity().getIntent().getStringExtra("id");
		
		listView = (ListView) view.findViewById(R.id.listview);
		header_view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_wrap, null);
		foot_view = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
		listView.addHeaderView(header_view);
		listView.addFooterView(foot_view);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The header takes position 0, so with 20 comments at positions 1-20 and the
				// footer at 21, itemsLastIndex is 22 and is reached when the footer is the last
				// visible row.
				int itemsLastIndex = adapter.getCount() + 2;//数据集最后一项的索引
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex && !isLoadingMore) {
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
	
	public void initData() {
		getData();
	}
	
	private void getData() {
		page=1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("store_id",store_id);
		map.put("t",t);

		
		mq.request().setParams(map)
		.setFlag("get")
		.showDialog(false)
		.byPost("https://shop.example/?mod=appapi&act=evaluate&ctrl=goodsevaluate", this);
	}
	
	private void addData() {
		// Set before sending, and cleared by every "add" response, whether it succeeds or fails.
		isLoadingMore = true;
		page ++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("p", page+"");
		map.put("store_id", store_id);
		map.put("t", t);
		
		mq.request().setParams(map)
		.setFlag("add")
		.byPost("https://shop.example/?mod=appapi&act=evaluate&ctrl=goodsevaluate", this);
	}
	
	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		if (flag.equals("get")) {
			if (NetResult.isSuccess(getActivity(), success, object, error)) {
				JSONObject json = JSONObject.parseObject(object);
				
				JSONArray jsarr = json.getJSONArray("data");
				list = JSON.parseArray(jsarr.toJSONString(), Comment.class);
				adapter = new UserCommentAdapter(list, getActivity());
				//下拉去掉
				if (jsarr.size()>=20) {
				}else{
					// Once removed, the footer is never added back, so no later page is requested.
					listView.removeFooterView(foot_view);
					
				}
				listView.setAdapter(adapter);
			}
		}
		
		if (flag.equals("add")) {
			isLoadingMore = false;
			if (NetResult.isSuccess(getActivity(), success, object, error)) {
				JSONObject json = JSONObject.parseObject(object);
				JSONArray jsarr= json.getJSONArray("data");
				// Appends into the list the adapter already holds, so notifyDataSetChanged shows
				// the new rows.
				list.addAll(JSON.parseArray(jsarr.toJSONString(), Comment.class));
				//下拉去掉
				if (jsarr.size()>=20) {
				}else{
					listView.removeFooterView(foot_view);
					
				}
				adapter.notifyDataSetChanged();
			} else {
				// Undoes the increment so the next scroll asks for the same page.
				page--;
			}
		}
	}
}
