/*
 * Shows a page of product search results from a remote API and lets the user sort, filter and
 * switch between a one-column list and a two-column grid. Every result query goes through getData
 * or addData, which send the shared filter fields (sort code, price range, promotion, keyword or
 * cid, source, free shipping, district) and tag the request with a flag. onAccessComplete then
 * routes each response by that flag. Both RecyclerViews show the same list object through two
 * adapters, so an appended page updates both views. The filter panel is built only after the
 * "screen" response arrives, and the address picker chains province, city and district requests,
 * each of which opens the next popup.
 */
package com.fn.www.ui.search;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.AreaAdapter;
import com.fn.www.adapter.CityAdapter;
import com.fn.www.adapter.ProvinceAdapter;
import com.fn.www.adapter.SearchListHomeAdapter;
import com.fn.www.adapter.SearchListHomeCopyAdapter;
import com.fn.www.adapter.SearchPopAdapter;
import com.fn.www.adapter.SpecialtyPopAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Area;
import com.fn.www.enty.City;
import com.fn.www.enty.Province;
import com.fn.www.enty.SearchList;
import com.fn.www.enty.Sort;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess.NetAccessListener;
import com.fn.www.network.NetResult;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the header views and the panel's address row, and as the network
 * listener for all six request flags: get, add, province, city, distrit and screen.
 */
public class SearchResultActivity extends BaseActivity implements OnClickListener,
		NetAccessListener {
	private View hot;
	private RecyclerView listview,griView;
	private MQuery mq;
	/**
	 * Number of the last requested result page. getData resets it to 1, addData increments it
	 * before sending, and onAccessComplete rolls it back when an "add" request fails.
	 */
	private int page;
	private ImageView change_img;
	/**
	 * False while the linear list is visible, true while the grid is visible.
	 */
	private boolean ischange=false;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_result);
	}

	/**
	 * Category id from the launching intent; it is empty when the page was opened from a text
	 * search.
	 */
	private String cid;
	
	private LinearLayoutManager linearLayoutManager;
	private GridLayoutManager gridLayoutManager;
	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.search).clicked(this);
		mq.id(R.id.comprehensive).clicked(this);
		mq.id(R.id.promition_ly).clicked(this);
		mq.id(R.id.sales_ly).clicked(this);
		mq.id(R.id.price_ly).clicked(this);
		mq.id(R.id.search_ly).clicked(this);
		mq.id(R.id.change_ly).clicked(this);
		hot = findViewById(R.id.hot_search);
		mq.id(R.id.car).clicked(this);
		
		// A category launch searches by cid with an empty keyword. Otherwise the intent title is
		// the keyword and cid is sent empty, so getData never puts a null cid into the request
		// map.
		cid=getIntent().getStringExtra("cid");
		if (cid==null) {
			cid="";
			keyword=getIntent().getStringExtra("title");
		}else{
			keyword="";
		}
		change_img=(ImageView) findViewById(R.id.change);
		change_img.setBackgroundResource(R.mipmap.row);
		pop_main=findViewById(R.id.pop_main);
		
		// The title is shown in the search box in both cases, even when it is not sent as the
		// keyword.
		mq.id(R.id.search_tv).text(getIntent().getStringExtra("title"));
		
		
		listview = (RecyclerView) findViewById(R.id.search_list);
		griView=(RecyclerView)findViewById(R.id.search_grid);
		
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// The grid has two columns, and the span lookup below gives the footer row both of them.
		gridLayoutManager = new GridLayoutManager(this, 2);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// the footer after the last item takes the whole row
				return (position == list.size()) ? 2 : 1;
			}
		});
		// Each view gets its own scroll listener because each must read the last visible position
		// from its own layout manager.
		listview.setLayoutManager(linearLayoutManager);
		listview.addOnScrollListener(mOnScrollListener);
		griView.setLayoutManager(gridLayoutManager);
		griView.addOnScrollListener(mOnScrollListener2);
	}
	/**
	 * Root of the filter panel. initPopGrid builds it once and the popup window reuses it.
	 */
	private View screenView;
	/**
	 * Builds the filter panel from poplist and attrList once they are parsed from the "screen"
	 * response. attrList index 0 is read as the promotion flag and index 1 as the free-shipping
	 * flag, so the server must send them in that order.
	 */
	private void initPopGrid(){
		screenView = LayoutInflater.from(this).inflate(
				R.layout.pop_selected, null);
		popGridView = (GridView) screenView.findViewById(R.id.gridview);
		popGridView2=(GridView) screenView.findViewById(R.id.gridview2);
		Button cancel=(Button)screenView.findViewById(R.id.cancel);
		RelativeLayout address_ly=(RelativeLayout)screenView.findViewById(R.id.address_ly);
		address=(TextView)screenView.findViewById(R.id.address);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		address_ly.setOnClickListener(this);
		
		final EditText low_price=(EditText)screenView.findViewById(R.id.low_price);
		final EditText high_price=(EditText)screenView.findViewById(R.id.high_price);
		Button reset=(Button)screenView.findViewById(R.id.reset);
		Button ok=(Button)screenView.findViewById(R.id.ok);
		reset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reset clears the panel widgets and the district name only. start_price,
				// end_price, source, promotion and freeshipping keep their old values until OK
				// copies the panel state into them.
				low_price.setText("");
				high_price.setText("");
				distrit="";
				address.setText("");
				for (int i = 0; i < searchPopAdapter.isCheckMap.size(); i++) {
					searchPopAdapter.isCheckMap.put(i, false);
				}
				searchPopAdapter.notifyDataSetChanged();
				for (int i = 0; i < attrAdapter.isCheckMap.size(); i++) {
					attrAdapter.isCheckMap.put(i, false);
				}
				attrAdapter.notifyDataSetChanged();
				
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Copies the price text as typed, so empty fields send empty bounds.
				start_price=low_price.getText().toString();
				end_price=high_price.getText().toString();
				// Collects the val of each checked source entry, in poplist order.
				for (int i = 0; i < searchPopAdapter.isCheckMap.size(); i++) {
					if (searchPopAdapter.isCheckMap.get(i)) {
						sorceList.add(poplist.get(i).getVal());
					}
				}
				if (sorceList.size()>0) {
					// Turns the list into a comma-separated string. For vals a and b, toString
					// gives "[a, b]", the substring drops the brackets, and removing spaces gives
					// "a,b"; spaces inside a val are removed too.
					source=sorceList.toString().substring(1, sorceList.toString().length()-1).replaceAll(" ", "");
				}else{
					source="";
				}
				// Keeps the promotion toggle in the header bar in step with the panel's first
				// attribute.
				if (attrAdapter.isCheckMap.get(0)) {
					promotion="1";
					mq.id(R.id.promition_img).image(R.mipmap.check_on);
					mq.id(R.id.promition_tv).textColor(getResources().getColor(R.color.bg_color_two));
				}else{
					promotion="0";
					mq.id(R.id.promition_img).image(R.mipmap.check_off);
					mq.id(R.id.promition_tv).textColor(getResources().getColor(R.color.gray));
				}
				if (attrAdapter.isCheckMap.get(1)) {
					freeshipping="1";
				}else{
					freeshipping="0";
				}
				// getData reads the fields set above, so it must run after them. sorceList is
				// cleared afterwards so the next OK starts from an empty list.
				getData();
				sorceList.clear();
				popWindow.dismiss();
			}
		});
		searchPopAdapter = new SearchPopAdapter(poplist, this);
		popGridView.setAdapter(searchPopAdapter);
		attrAdapter=new SearchPopAdapter(attrList, this);
		popGridView2.setAdapter(attrAdapter);
	}

	private String ProvinceID,CityID,DistritID;
	/**
	 * Requests the first result page and prefetches the province list and filter options. The
	 * responses reach onAccessComplete later, in any order.
	 */
	@Override
	public void initView() {
		getData();
		getProvince();
		getScreen();
	}
	private void getScreen() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("t", "1");
		mq.request().setParams(map).setFlag("screen")
				.byPost("https://api.shop.example/?mod=appapi&act=screen", this);
	}
	private void getProvince() {
		HashMap<String, String> map = new HashMap<String, String>();
		mq.request().setParams(map).setFlag("province")
				.byPost("https://api.shop.example/?mod=appapi&act=city&ctrl=getProvince", this);
	}
	/**
	 * Needs the ProvinceID set by a province click; the "city" response opens the city popup.
	 */
	private void getCity() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ProvinceID", ProvinceID);
		mq.request().setParams(map).setFlag("city")
				.byPost("https://api.shop.example/?mod=appapi&act=city&ctrl=getCity", this);
	}
	/**
	 * Needs the CityID set by a city click; the "distrit" response opens the district popup.
	 */
	private void getDistrit() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("CityID", CityID);
		mq.request().setParams(map).setFlag("distrit")
				.byPost("https://api.shop.example/?mod=appapi&act=city&ctrl=getDistrict", this);
	}
	/**
	 * Sort code sent to the API. It starts at "0", the sort popup sets "0", "6" or "2", the sales
	 * button sets "3", and the price button sets "5" or "4".
	 */
	private String sort="0";
	private String goods_type="2";
	private String start_price="";
	private String end_price="";
	private String promotion="0";
	/**
	 * distrit holds the district name chosen in the address picker and is sent as districtname.
	 */
	private String keyword,distrit="";
	private String source = "";
	/**
	 * Scratch list that the OK handler fills and then clears.
	 */
	private List<String> sorceList = new ArrayList<String>();
	private String freeshipping = "0";

	/**
	 * Requests page 1 with the current filters under flag "get". The response replaces the list
	 * and both adapters.
	 */
	private void getData() {
		page = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sort", sort);
		map.put("p", "" + page);
		map.put("start_price", start_price);
		map.put("end_price", end_price);
		map.put("promotion", promotion);
		map.put("keyword", keyword);
		map.put("cid",cid);
		map.put("source", source);
		map.put("freeshipping", freeshipping);
		map.put("districtname", distrit);
		map.put("token", Token.getToken(this));
		mq.request().setParams(map).setFlag("get")
				.showDialog(false)
				.byPost("https://api.shop.example/?mod=appapi&act=goods", this);
	}

	/**
	 * Requests the next page with the same filters under flag "add". page is advanced before
	 * sending, so after pages 1 and 2 it sends p=3. A failed response decrements it, so the next
	 * scroll retries page 3.
	 */
	private void addData() {
		page++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sort", sort);
		map.put("p", "" + page);
		map.put("start_price", start_price);
		map.put("end_price", end_price);
		map.put("promotion", promotion);
		map.put("keyword", keyword);
		map.put("cid",cid);
		map.put("source", source);
		map.put("freeshipping", freeshipping);
		map.put("token", Token.getToken(this));
		map.put("districtname", distrit);
		mq.request().setParams(map).setFlag("add")
				.byPost("https://api.shop.example/?mod=appapi&act=goods", this);
	}

	/**
	 * List-view adapter. Its item count and footer flag also drive paging for the grid.
	 */
	private SearchListHomeAdapter adapter;
	private SearchListHomeCopyAdapter adapter2;
	private ProvinceAdapter adapter3;
	private CityAdapter adapter4;
	private AreaAdapter adapter5;
	/**
	 * Filter panel window, created on the first showPopScreen call and reused after that.
	 */
	private PopupWindow popWindow;
	private SearchPopAdapter searchPopAdapter;
	private List<SearchList> poplist;
	/**
	 * Current results, shared by adapter and adapter2 so both views show the same data.
	 */
	private List<SearchList> list;
	private SearchPopAdapter attrAdapter;
	private List<SearchList> attrList;
	private View pop_main;
	private GridView popGridView,popGridView2;
	
	
	/**
	 * Opens the filter panel from the right. If the "screen" response has not yet produced
	 * attrAdapter, this click only re-requests it and returns, and the panel appears on a later
	 * click.
	 */
	private void showPopScreen(){
		if (attrAdapter == null) {
			getScreen();
			return;
		}
		if (popWindow == null) {
			popWindow = new PopupWindow(screenView,
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, true);
			popWindow.setFocusable(true);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity to 70% while the panel is open; the dismiss listener below restores
		// full opacity.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popWindow.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent e) {
					return false;
				}
			});
		popWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp =  getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setAnimationStyle(R.style.popupwin_toright_anin_style);
		// Syncs the promotion checkbox with the header toggle, because promition_ly can change
		// promotion while the panel is closed. Only index 0 is synced here.
		if (promotion.equals("1")) {
			attrAdapter.isCheckMap.put(0, true);
		}else{
			attrAdapter.isCheckMap.put(0, false);
		}
		popWindow.showAsDropDown(hot);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.change_ly:
			// Switching keeps the reading position: the shown view scrolls to the first visible
			// index of the hidden one. This works because both views index the same list.
			if (!ischange) {
				ischange=true;
				change_img.setBackgroundResource(R.mipmap.column);
				
				int position =  linearLayoutManager.findFirstVisibleItemPosition();
				listview.setVisibility(View.GONE);
				griView.setVisibility(View.VISIBLE);
				griView.scrollToPosition(position);
				
			}else {
				ischange=false;
				change_img.setBackgroundResource(R.mipmap.row);
				
				int position =  gridLayoutManager.findFirstVisibleItemPosition();
				listview.setVisibility(View.VISIBLE);
				griView.setVisibility(View.GONE);
				listview.scrollToPosition(position);
			}
			break;

		case R.id.price_ly:
			mq.id(R.id.price).textColor(getResources().getColor(R.color.bg_color_two));
			mq.id(R.id.sales).textColor(getResources().getColor(R.color.gray));
			mq.id(R.id.comprehensive_tv).textColor(getResources().getColor(R.color.gray));
			// Sort is sent as a code string. This button toggles between "5" and "4"; from any
			// other sort it starts at "5".
			if (!sort.equals("5")) {
				sort="5";
				mq.id(R.id.rank).image(R.mipmap.rank_on);
			}else {
				sort="4";
				mq.id(R.id.rank).image(R.mipmap.rank);
			}
			getData();
			break;
		case R.id.address_ly:
			showProvince();
			break;
		case R.id.search:
			showPopScreen();
			break;
		case R.id.search_ly:
			finish();
			break;
		// Opens the sort popup and turns the arrow up; the popup's dismiss listener turns it back
		// down.
		case R.id.comprehensive:
			mq.id(R.id.down_img).image(R.mipmap.up_red);
			showPop();
			break;
		case R.id.sales_ly:
			mq.id(R.id.sales).textColor(getResources().getColor(R.color.bg_color_two));
			mq.id(R.id.price).textColor(getResources().getColor(R.color.gray));
			mq.id(R.id.comprehensive_tv).textColor(getResources().getColor(R.color.gray));
			mq.id(R.id.rank).image(R.mipmap.rank);
			sort="3";
			getData();
			break;
		case R.id.promition_ly:
			// Toggles between "0" and "1" and reloads from page 1.
			if (promotion.equals("0")) {
				promotion="1";
				mq.id(R.id.promition_img).image(R.mipmap.check_on);
				mq.id(R.id.promition_tv).textColor(getResources().getColor(R.color.bg_color_two));
			}else {
				promotion="0";
				mq.id(R.id.promition_img).image(R.mipmap.check_off);
				mq.id(R.id.promition_tv).textColor(getResources().getColor(R.color.gray));
			}
			getData();
			break;
		case R.id.car:
			ActivityJump.toCar(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Dispatches each response by its flag. Because && short-circuits, NetResult.isSuccess runs
	 * only for the branch whose flag matches. Any exception during parsing, such as a missing data
	 * field, is caught and printed, and earlier state stays in place.
	 */
	@Override
	public void onAccessComplete(boolean isTo, String result,
			VolleyError error, String flag) {
		try {
			if (flag.equals("get")
					&& NetResult.isSuccess(this, isTo, result, error)) {
				JSONArray jsarr = JSONObject.parseObject(result).getJSONArray(
						"data");
				// An empty result still installs empty adapters below, so earlier results are
				// cleared from both views.
				if (jsarr.size()==0) {
					T.showMessage(this, "抱歉，没有搜索到您要的商品");
				}
				list = JSON.parseArray(jsarr.toJSONString(),
						SearchList.class);
				adapter = new SearchListHomeAdapter(list, this);
				
				adapter2 = new SearchListHomeCopyAdapter(list, this);
				
				// The footer, and with it further paging, is kept only when a full 20 items came
				// back. A response of 19 items is treated as the last page.
				if (jsarr.size()<20) {
					adapter.isShowFooter(false);
					adapter2.isShowFooter(false);
				}else {
					adapter.isShowFooter(true);
					adapter2.isShowFooter(true);
				}
				listview.setAdapter(adapter);
				griView.setAdapter(adapter2);
			}
			if (flag.equals("add")
					&& NetResult.isSuccess(this, isTo, result, error)) {
				JSONArray jsarr = JSONObject.parseObject(result).getJSONArray(
						"data");
				// A short page hides the footer, so the scroll listeners stop calling addData.
				if(jsarr.size()<20){
					adapter.isShowFooter(false);
					adapter2.isShowFooter(false);
				}
				// Appending to the shared list feeds both adapters. Each one is notified, so the
				// hidden view is current when the user switches to it.
				list.addAll(JSON.parseArray(jsarr.toJSONString(),
						SearchList.class));
				adapter.notifyDataSetChanged();
				adapter2.notifyDataSetChanged();
			} else if (flag.equals("add")) {
				page--;
			}
			if (flag.equals("province")
					&& NetResult.isSuccess(this, isTo, result, error)) {
				JSONArray jsarr = JSONObject.parseObject(result).getJSONArray(
						"data");
				// The province adapter is only stored here; showProvince uses it when the address
				// row is tapped.
				list3 =JSON.parseArray(jsarr.toJSONString(), Province.class);
				adapter3=new ProvinceAdapter(list3,this);
			}
			if (flag.equals("city")
					&& NetResult.isSuccess(this, isTo, result, error)) {
				JSONArray jsarr = JSONObject.parseObject(result).getJSONArray(
						"data");
				list4= JSON.parseArray(jsarr.toJSONString(), City.class);
				adapter4=new CityAdapter(list4, this);
				showCity();
			}
			if (flag.equals("distrit")
					&& NetResult.isSuccess(this, isTo, result, error)) {
				JSONArray jsarr = JSONObject.parseObject(result).getJSONArray(
						"data");
				list5= JSON.parseArray(jsarr.toJSONString(), Area.class);
				adapter5=new AreaAdapter(list5, this);
				showDistrit();
			}
			if (flag.equals("screen")&& NetResult.isSuccess(this, isTo, result, error)){
				JSONObject data = JSONObject.parseObject(result).getJSONObject(
						"data");
				// This local source shadows the source filter field. data.source fills the first
				// grid of the panel and data.attribute fills the second.
				JSONArray source=data.getJSONArray("source");
				poplist= JSON.parseArray(source.toJSONString(), SearchList.class);
				JSONArray jsarr=data.getJSONArray("attribute");
				attrList= JSON.parseArray(jsarr.toJSONString(), SearchList.class);
				initPopGrid();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the next page when the list stops scrolling with its last row on screen; that row is
	 * the footer when the footer is shown.
	 */
	private RecyclerView.OnScrollListener mOnScrollListener = new
			RecyclerView.OnScrollListener() {
        private int lastVisibleItem;

		@Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

		@Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // lastVisibleItem + 1 equals getItemCount only when the final row is visible. With 20
            // items plus a footer the count is 21, so index 20 triggers addData, but only while
            // the footer is still shown.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && lastVisibleItem + 1 == adapter.getItemCount()) {
				if (adapter.isShowFooter()) {
					addData();
				}
            }
        }
    };
    
    /**
     * Same paging rule for the grid. It reads the grid's layout manager but the list adapter's
     * count and footer flag; adapter2 is built from the same list with the same footer setting.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new
    		RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

    		@Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }

    		@Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && lastVisibleItem + 1 == adapter.getItemCount()) {
                  	 if (adapter.isShowFooter()) {
						addData();
					}
                }
            }
        };

	/**
	 * Three stacked address windows. Each is rebuilt every time it opens, and a district click
	 * dismisses all three.
	 */
	private PopupWindow provinceWindow,cityWindow,distritWindow;
	private List<Province> list3;
	/**
	 * Holds the list view of whichever address window was built last.
	 */
	private ListView province_list;
	private List<City> list4;
	private List<Area> list5;
	private TextView address;

	/**
	 * Builds a fresh sort popup with three fixed entries each time it opens.
	 */
	private void showPop(){
		View sortView = LayoutInflater.from(this).inflate(
				R.layout.pop_sort, null);
		final PopupWindow pop = new PopupWindow(sortView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pop.setFocusable(true);
		sort_list=(ListView)sortView.findViewById(R.id.sort_list);
		sort_tv=(TextView)sortView.findViewById(R.id.sort_tv);
		sort_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		list2 = new ArrayList<Sort>();
		Sort s=new Sort("综合");
		list2.add(s);
		Sort s1=new Sort("新品");
		list2.add(s1);
		Sort s2=new Sort("评论");
		list2.add(s2);
		
		pop_Adapter=new SpecialtyPopAdapter(list2, this);
		sort_list.setAdapter(pop_Adapter);
		sort_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mq.id(R.id.comprehensive_tv).text(list2.get(position).getTitle()).textColor(getResources().getColor(R.color.bg_color_two));
				mq.id(R.id.price).textColor(getResources().getColor(R.color.gray));
				mq.id(R.id.sales).textColor(getResources().getColor(R.color.gray));
				mq.id(R.id.rank).image(R.mipmap.rank);
				// Maps the entry position to a sort code: 0 gives "0", 1 gives "6", and any other
				// gives "2". The header label takes the entry's title, and the price arrow resets.
				if (position==0) {
					sort="0";
				}else if(position==1){
					sort="6";
				}else{
					sort="2";
				}
				getData();
				pop.dismiss();
			}
		});
		pop.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mq.id(R.id.down_img).image(R.mipmap.down_gray);
				
			}
		});
		pop.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAsDropDown(pop_main);
	}
	
	/**
	 * Opens the first address step with the prefetched province adapter. A province click stores
	 * its name and ID and requests that province's cities, and the city window then opens above
	 * this one.
	 */
	private void showProvince(){
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_address, null);
		provinceWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, true);
		provinceWindow.setFocusable(true);
		Button back=(Button)view.findViewById(R.id.back);
		TextView title=(TextView)view.findViewById(R.id.title);
		title.setText("选择地址");
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				provinceWindow.dismiss();
			}
		});
		province_list=(ListView)view.findViewById(R.id.province_list);
		province_list.setAdapter(adapter3);
		province_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				provice=list3.get(position).getProvinceName();
				ProvinceID=list3.get(position).getProvinceID();
				getCity();
			}
		});
		
		provinceWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return false;
			}
		});
		provinceWindow.setBackgroundDrawable(new BitmapDrawable());
		provinceWindow.setAnimationStyle(R.style.popupwin_toright_anin_style);
		provinceWindow.showAsDropDown(hot);
	}
	
	/**
	 * Second address step, opened by the "city" response. A click stores the city and requests its
	 * districts.
	 */
	private void showCity(){
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_address, null);
		cityWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, true);
		cityWindow.setFocusable(true);
		Button back=(Button)view.findViewById(R.id.back);
		TextView title=(TextView)view.findViewById(R.id.title);
		title.setText("选择地址");
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cityWindow.dismiss();
			}
		});
		province_list=(ListView)view.findViewById(R.id.province_list);
		province_list.setAdapter(adapter4);
		province_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CityID=list4.get(position).getCityID();
				city=list4.get(position).getCityName();
				getDistrit();
			}
		});
		
		cityWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return false;
			}
		});
		cityWindow.setBackgroundDrawable(new BitmapDrawable());
		cityWindow.setAnimationStyle(R.style.popupwin_toright_anin_style);
		cityWindow.showAsDropDown(hot);
	}
	
	/**
	 * Last address step, opened by the "distrit" response.
	 */
	private void showDistrit(){
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_address, null);
		distritWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, true);
		distritWindow.setFocusable(true);
		Button back=(Button)view.findViewById(R.id.back);
		TextView title=(TextView)view.findViewById(R.id.title);
		title.setText("选择地址");
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				distritWindow.dismiss();
			}
		});
		province_list=(ListView)view.findViewById(R.id.province_list);
		province_list.setAdapter(adapter5);
		province_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Writes the full address into the filter panel as province, city and district
				// joined together, then closes all three windows. The district name takes effect
				// on the next getData call, such as OK in the panel.
				DistritID=list5.get(position).getDistrictID();
				distrit=list5.get(position).getDistrictName();
				address.setText(provice+city+distrit);
				provinceWindow.dismiss();
				cityWindow.dismiss();
				distritWindow.dismiss();
			}
		});
		
		distritWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return false;
			}
		});
		distritWindow.setBackgroundDrawable(new BitmapDrawable());
		distritWindow.setAnimationStyle(R.style.popupwin_toright_anin_style);
		distritWindow.showAsDropDown(hot);
	}

	/**
	 * Widgets and entries of the most recently built sort popup.
	 */
	private ListView sort_list;
	private List<Sort> list2;
	private SpecialtyPopAdapter pop_Adapter;
	/**
	 * Province and city names kept from the earlier address steps to build the address text.
	 */
	private String provice;
	private String city;
	private TextView sort_tv;
}
