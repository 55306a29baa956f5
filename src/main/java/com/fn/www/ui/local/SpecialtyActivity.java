/*
 * Shows a searchable product list for one category and city, in a list view or a grid view that
 * share one data list. initView calls getData, which requests page 1 with flag "get". Scrolling
 * either view to its footer calls addData for the next page with flag "add". onAccessComplete
 * picks its branch by that flag. A page of fewer than 20 items removes both load-more footers and
 * sets is_remove, and a new Enter-key search re-adds them before page 1 is fetched again. A filter
 * panel and a sort menu share the static popWindow field.
 */
package com.fn.www.ui.local;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.SpecialtyGridAdapter;
import com.fn.www.adapter.SpecialtyListAdapter;
import com.fn.www.adapter.SpecialtyPopAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Sort;
import com.fn.www.enty.Specialty;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.SPUtils;
import com.fn.www.utils.T;
import com.fn.www.widget.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialtyActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{
	
	private MQuery mq;
	private String cid,city;//分类id,城市
	private List<Specialty> list;
	private SpecialtyListAdapter adapter;
	private SpecialtyGridAdapter adapter2;
	private ListView listview;
	private GridViewWithHeaderAndFooter gridview;
	private View hot;
	/**
	 * Static, so it can outlive this activity; each call to showPop or showPopScreen replaces it,
	 * and onDestroy only dismisses it when its content view belongs to this instance.
	 */
	public static PopupWindow popWindow;
	private ImageView change_img;
	private View pop_main;
	
	/**
	 * End of the visible rows, exclusive (first visible position plus visible count); written by
	 * whichever view scrolled last and compared against the adapter count plus a footer offset to
	 * detect the bottom.
	 */
	private int visibleLastIndex = 0;
	private View loadMoreView;
	private View loadMoreGrid;
	 
	/**
	 * Reset to 1 by getData, raised by addData, and lowered again when an "add" response fails, so
	 * the next scroll retries the same page.
	 */
	private int page;
	/**
	 * is_remove is true once a short page has removed the footers, telling the Enter handler to
	 * re-add them; ischange is true while the grid is the visible view.
	 */
	private boolean is_remove=false,ischange=false;
	
	private ListView sort_list;
	private TextView sort_tv;
	private List<Sort> list2;
	private SpecialtyPopAdapter pop_Adapter;
	
	private EditText search_tv;
	private String keyword;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_specialty);
	}

	@Override
	public void initData() {
		// May be null; both requests then send "0".
		cid =getIntent().getStringExtra("cid");
		city=SPUtils.getPrefString(this, "city", "");
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.screen).clicked(this);
		mq.id(R.id.sales).clicked(this);
		mq.id(R.id.specialty_price).clicked(this);
		mq.id(R.id.comprehensive).clicked(this);
		mq.id(R.id.change).clicked(this);
		mq.id(R.id.city).clicked(this);
		mq.id(R.id.city).text(SPUtils.getPrefString(this, "city", ""));
		
		hot = findViewById(R.id.hot_search);
		pop_main = findViewById(R.id.pop_main);
		change_img = (ImageView) findViewById(R.id.change);
		change_img.setBackgroundResource(R.mipmap.row);
		
		listview = (ListView) findViewById(R.id.search_list);
		search_tv = (EditText) findViewById(R.id.search_tv);
		search_tv.setOnKeyListener(onKey);
		
		gridview = (GridViewWithHeaderAndFooter) findViewById(R.id.search_grid);
		// Inflated twice because a view can have only one parent, and the list and the grid each
		// need their own footer.
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_test, null);
		loadMoreGrid = getLayoutInflater().inflate(R.layout.load_more_test, null);
		listview.addFooterView(loadMoreView);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
               // With 20 items at positions 0-19 and the footer at 20, itemsLastIndex is 21, which
               // visibleLastIndex reaches only when the footer is the last visible row.
               int itemsLastIndex = adapter.getCount() + 1;//数据集最后一项的索引
               if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
            	   addData();
                }
            }
        
           @Override
           public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                visibleLastIndex = firstVisibleItem + visibleItemCount;
            } 
        });
		//******gridview
		if (loadMoreGrid.getParent() != null){
            ViewGroup view = (ViewGroup) loadMoreGrid.getParent();
            view.removeView(loadMoreGrid);
        }
		gridview.addFooterView(loadMoreGrid);
		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,int scrollState) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// Same bottom test as the list but with an offset of 2, so with 20 items
						// it fires when visibleLastIndex is 22.
						int itemsLastIndex = adapter.getCount() + 2;
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& visibleLastIndex == itemsLastIndex) {
							addData();
						}
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					visibleLastIndex = firstVisibleItem + visibleItemCount;

				}

		});
		
	}
	
	View.OnKeyListener onKey = new View.OnKeyListener() {
		
		
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only ACTION_DOWN of the Enter key counts, so one press runs one search and
			// not two.
			if (keyCode ==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN) {  
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
						INPUT_METHOD_SERVICE);
				// The keyword is read and searched only while the input method is active; the
				// keyboard is hidden either way.
				if (imm.isActive()) {
					keyword = search_tv.getText().toString();
					if (keyword.length()<=0) {
						T.showMessage(SpecialtyActivity.this, "搜索关键字不能为空");
					} else {
						// Both footers are detached and both adapters cleared before the footers
						// are added back, so the next setAdapter in onAccessComplete shows them
						// again. This is skipped until a first successful "get" has created
						// adapter2. keyword stays set, so later addData pages keep the search.
						if (is_remove) {
							is_remove=false;
							removeInParent(loadMoreGrid);
							removeInParent(loadMoreView);
							if(adapter2!=null){
								gridview.setAdapter(null);
								listview.setAdapter(null);
								gridview.addFooterView(loadMoreGrid);
								listview.addFooterView(loadMoreView);
							}
						}
						getData();
					}
				}
				
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				return true;
			}else{
				return false;
			}
		}
	};
	
	@Override
	public void initView() {
		getData();
	}
	
	/**
	 * No "p" or "sort" is sent for the first page; keyword is only added after a search has set
	 * it.
	 */
	private void getData(){
		page=1;
		HashMap<String, String> map= new HashMap<String, String>();
		map.put("cid", cid != null ? cid : "0");
		map.put("city", city);
		if (keyword != null) {
			map.put("keyword", keyword);
		}
		mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://shop.example/?mod=appapi&act=goods", this);
	}
	
	/**
	 * Sends the same cid, city and keyword as the first page plus sort "0" and p. For example,
	 * after the first page, page goes from 1 to 2 and "2" is sent.
	 */
	private void addData(){
		// page goes up before the request is sent and comes back down if it fails.
		page++;
		HashMap<String, String> map= new HashMap<String, String>();
		map.put("sort", "0");
		map.put("cid", cid != null ? cid : "0");
		map.put("city", city);
		if (keyword != null) {
			map.put("keyword", keyword);
		}
		map.put("p", page+"");
		mq.request().setParams(map).setFlag("add").byPost("https://shop.example/?mod=appapi&act=goods", this);
	}
	/*
	 * 显示筛选pop
	 */
	private void showPopScreen(){
		// Dims the window to alpha 0.7 while the filter panel shows; the dismiss listener restores
		// 1.
		View view =LayoutInflater.from(this).inflate(R.layout.pop_selected, null);
		popWindow = new PopupWindow(view,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
		popWindow.setFocusable(true);
		WindowManager.LayoutParams lp =getWindow().getAttributes();
		lp.alpha=0.7f;
		getWindow().setAttributes(lp);
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			
			// Returning false lets touches reach the popup normally.
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// A background drawable is set so that outside touches and back can dismiss the popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setAnimationStyle(R.style.popupwin_toright_anin_style);
		popWindow.showAsDropDown(hot);
	}
	/*
	 * 默认排序列表
	 */
	private void showPop() {
		// Builds a sort menu with three fixed titles; picking one copies its title into
		// comprehensive_tv and closes the menu.
		View view =LayoutInflater.from(this).inflate(R.layout.pop_sort, null);
		popWindow = new PopupWindow(view,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
		popWindow.setFocusable(true);
		sort_list =(ListView) view.findViewById(R.id.sort_list);
		sort_tv = (TextView) view.findViewById(R.id.sort_tv);
		sort_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		list2= new ArrayList<Sort>();
		Sort s = new Sort("综合");
		list2.add(s);
		Sort s1 = new Sort("新品");
		list2.add(s1);
		Sort s2 = new Sort("评论");
		list2.add(s2);
		pop_Adapter = new SpecialtyPopAdapter(list2,this);
		sort_list.setAdapter(pop_Adapter);
		sort_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mq.id(R.id.comprehensive_tv).text(list2.get(position).getTitle());
				popWindow.dismiss();
			}
			
		});
		
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Puts back the gray arrow that onClick switched to up_red before opening this
				// menu.
				mq.id(R.id.down_img).image(R.mipmap.down_gray);
			}
		});
		
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(pop_main);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen://筛选
			showPopScreen();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.change://列表/大图切换
			// Both views use the same list, so switching only changes visibility and the icon,
			// with no reload.
			if (!ischange) {
				ischange=true;
				change_img.setBackgroundResource(R.mipmap.column);
				listview.setVisibility(View.GONE);
				gridview.setVisibility(View.VISIBLE);
			}else{
				ischange=false;
				change_img.setBackgroundResource(R.mipmap.row);
				listview.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.GONE);
			}
			break;
		case R.id.comprehensive://综合
			mq.id(R.id.down_img).image(R.mipmap.up_red);
			showPop();
			break;
		case R.id.city://城市选择
			ActivityJump.toCity(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses before checking the flag, so a null or malformed body, or a missing "data" array,
	 * falls to the catch. The catch lowers page for "add" and shows a failure message.
	 */
	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		try {
			JSONObject json = JSONObject.parseObject(object);
			if (flag.equals("get")) {
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONArray jsarr =json.getJSONArray("data");
					// An empty first page shows a not-found message but still installs empty
					// adapters, replacing any earlier results.
					if (jsarr.size()==0) {
						T.showMessage(this, "抱歉，没有搜索到您要的商品");
					}
					list= JSON.parseArray(jsarr.toJSONString(), Specialty.class);
					//下拉去掉----
					if (jsarr.size()>=20) {
					}else{
						listview.removeFooterView(loadMoreView);
						gridview.removeFooterView(loadMoreGrid);
						is_remove=true;
					}
					
					// Both adapters wrap the same list, so the addAll in the "add" branch shows up
					// in both views after notifyDataSetChanged.
					adapter = new SpecialtyListAdapter(list,this);
					adapter2 = new SpecialtyGridAdapter(list,this);
					listview.setAdapter(adapter);
					gridview.setAdapter(adapter2);
				}
			}
			if (flag.equals("add")) {
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONArray jsarr= json.getJSONArray("data");
					// An empty next page removes the footers and leaves the list and page as they
					// are.
					if (jsarr.size()==0) {
						is_remove=true;
						listview.removeFooterView(loadMoreView);
						gridview.removeFooterView(loadMoreGrid);
					}else{
						list.addAll(JSON.parseArray(jsarr.toJSONString(), Specialty.class));
						//下拉去掉----
						if (jsarr.size()>=20) {
						}else{
							listview.removeFooterView(loadMoreView);
							gridview.removeFooterView(loadMoreGrid);
							is_remove=true;
						}
						adapter.notifyDataSetChanged();
						adapter2.notifyDataSetChanged();
					}
				} else {
					// A failed response undoes the increment from addData.
					page--;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Constant first, so a null flag cannot throw here.
			if ("add".equals(flag)) {
				page--;
			}
			T.showMessage(this, "数据加载失败");
		}
	}
	/**
	 * 若view有父容器则移除
	 * 
	 * @param view
	 */
	private void removeInParent(View view) {
		if (view.getParent() != null) {
			ViewGroup view1 = (ViewGroup) view.getParent();
			view1.removeView(view);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 with result 2 carries the chosen city; only the label and the city field used
		// by later requests change, and nothing is refetched here.
		if (requestCode==1) {
			if (resultCode==2) {
				city=data.getStringExtra("city");
				mq.id(R.id.city).text(city);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Since popWindow is static, it may hold a popup created by another instance; only this
		// activity's popup is dismissed and cleared.
		if (popWindow != null && popWindow.getContentView() != null
				&& popWindow.getContentView().getContext() == this) {
			popWindow.dismiss();
			popWindow = null;
		}
		super.onDestroy();
	}
}
