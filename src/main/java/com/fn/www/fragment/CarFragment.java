/*
 * Shows the shopping cart as an expandable list of groups, plus a horizontal strip of suggested
 * goods. The strip appears both in the empty-cart view and as the list's footer. initData binds
 * the views and initView fetches the suggestions. The cart itself loads from onResume and
 * onHiddenChanged, and only when Token.getToken returns a non-empty string; otherwise the empty
 * state is shown. All three requests ("get", "footer" and "add") come back through
 * onAccessComplete, which branches on the flag. Adding a suggested item posts to the cart endpoint
 * and, on success, reloads the cart.
 */
package com.fn.www.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.MainActivity;
import com.fn.www.R;
import com.fn.www.adapter.ShoppingCarAdapter;
import com.fn.www.dao.BaseFragment;
import com.fn.www.enty.Car;
import com.fn.www.enty.CarFooter;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.login.LoginActivity;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/*  
 * @ClassName CarFragment 
 */
public class CarFragment extends BaseFragment implements NetAccess.NetAccessListener{

	private ExpandableListView car_list;
	/**
	 * Bound to this fragment's view. aq is bound to the hosting activity so it can reach the
	 * bottom tab, which lies outside this layout.
	 */
	private MQuery mq;
	private View view;
	private MQuery aq;
	public Button btn;
	private View footerView;
	private RecyclerView car_footer;
	private CarFooterAdapter adapter2;
	private List<CarFooter> list2;
	private RecyclerView car_emty;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_car, container, false);
		return view;
	}

	@Override
	public void initData() {
		mq = new MQuery(view);
		aq = new MQuery(getActivity());
		mq.id(R.id.title).text("购物车");
		btn = (Button) view.findViewById(R.id.go);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the first entry of MainActivity.fragments and hides the fourth, then
				// checks the home tab so the tab bar matches the fragment now visible.
				getActivity().getSupportFragmentManager().beginTransaction().show(MainActivity.fragments[0]).hide(MainActivity.fragments[3]).addToBackStack("HomeFragment").commit();
				aq.id(R.id.tab_home).checked(true);
			}
		});
		
		// Both RecyclerViews use the id car_footer. This one is in the fragment layout and the
		// next is inside the footer view, and both get one shared adapter once the "footer" reply
		// arrives.
		car_emty = (RecyclerView) view.findViewById(R.id.car_footer);
		LinearLayoutManager area_manager = new LinearLayoutManager(getActivity());
		area_manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		car_emty.setLayoutManager(area_manager);
		footerView=LayoutInflater.from(getActivity()).inflate(R.layout.footer_car, null);
		car_footer = (RecyclerView) footerView.findViewById(R.id.car_footer);
		LinearLayoutManager area_manager2 = new LinearLayoutManager(getActivity());
		area_manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		car_footer.setLayoutManager(area_manager2);
		car_list = (ExpandableListView) view.findViewById(R.id.shopping_car_list);
		// The footer is attached before any adapter is set on the expandable list.
		car_list.addFooterView(footerView);
	}

	@Override
	public void initView() {
		getFooter();
	}

	public void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Every caller shown sends this request only when the token is non-empty.
		map.put("token", Token.getToken(getActivity()));
		mq.request().setParams(map).setFlag("get")
				.byPost("https://mall.example/?mod=appapi&act=shoppingcart", this);
	}
	
	public void getFooter(){
		HashMap<String, String> map = new HashMap<String, String>();
		// Sent with showDialog(false), and its reply fills both suggestion strips.
		map.put("is_index", "2");
		mq.request().setParams(map).setFlag("footer").showDialog(false)
				.byPost("https://mall.example/?mod=appapi&act=goods", this);
	}
	private void AddCar(String id){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("gid", id);
		map.put("token", Token.getToken(getActivity()));
		// Adds one unit of the given goods id; a successful reply calls getData so the cart list
		// shows the change.
		map.put("num", "1");
		mq.request().setParams(map).setFlag("add").showDialog(false)
				.byPost("https://mall.example/?mod=appapi&act=shoppingcart&ctrl=Add", this);
		
	}
	@Override
	public void onAccessComplete(boolean success, String object,
            VolleyError error, String flag) {
        if(flag.equals("get")){
        	if(NetResult.isSuccess(getActivity(), success, object, error)){ 
        		JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
        		List<Car>list=JSON.parseArray(jsarr.toJSONString(),Car.class);
        		ShoppingCarAdapter adapter=new ShoppingCarAdapter(list, getActivity());
        		car_list.setAdapter(adapter);
        		// Removes the default expand arrow, and the loop then opens every group so all
        		// items show without tapping.
        		car_list.setGroupIndicator(null);
        		for(int i=0;i<list.size();i++){
        			car_list.expandGroup(i);
        		}
        		// The empty check runs after the adapter is set, so an empty reply still installs
        		// an empty adapter.
        		if(jsarr.size() == 0){
        			mq.id(R.id.right).visibility(View.GONE);
        			mq.id(R.id.have_car).visibility(View.GONE);
        			mq.id(R.id.emty_car).visibility(View.VISIBLE);
        		}else{
        			mq.id(R.id.right).visibility(View.VISIBLE);
        			mq.id(R.id.have_car).visibility(View.VISIBLE);
        			mq.id(R.id.emty_car).visibility(View.GONE);
        		} 
        	}
        }
        if(flag.equals("footer")){
        	if(NetResult.isSuccess(getActivity(), success, object, error)){ 
        		JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
        		 list2 = JSON.parseArray(jsarr.toJSONString(), CarFooter.class);
        		adapter2 = new CarFooterAdapter(getActivity(), list2);
        		car_emty.setAdapter(adapter2);
        		// One adapter instance backs both strips, so they always show the same list.
        		car_footer.setAdapter(adapter2);
        	}
        }
        if(flag.equals("add")){
        	if(NetResult.isSuccess(getActivity(), success, object, error)){
        		getData();
        	}
        }
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// onHiddenChanged can fire before initData has created mq, so the refresh is skipped
			// in that case.
			if(getActivity()!=null&&mq!=null){
				if(!Token.getToken(getActivity()).equals("")){
					getData();
				}else{
					mq.id(R.id.right).visibility(View.GONE);
					mq.id(R.id.have_car).visibility(View.GONE);
					mq.id(R.id.emty_car).visibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the cart reloads whenever the host resumes, and the empty state
		// shows while no token is stored.
		if(Token.getToken(getActivity()).equals("")){
			mq.id(R.id.right).visibility(View.GONE);
			mq.id(R.id.have_car).visibility(View.GONE);
			mq.id(R.id.emty_car).visibility(View.VISIBLE);
		}else {
			getData();
		}
	}
	/**
	 * Declared as an inner, non-static class so item clicks can call the fragment's AddCar.
	 */
	public class CarFooterAdapter extends
	RecyclerView.Adapter<CarFooterAdapter.MyHolder> {
		Activity activity;
		List<CarFooter> list;
		
	public CarFooterAdapter(Activity activity, List<CarFooter> list) {
		this.activity = activity;
		this.list = list;
	}
	
	@Override
		public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(activity).inflate(
				R.layout.item_car_footer, parent, false);
		return new MyHolder(v);
	}

	@Override
	public void onBindViewHolder(final MyHolder holder, final int position) {
		Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
		holder.goods_title.setText(list.get(position).getGoods_title());
		holder.price.setText(activity.getResources().getString(
				R.string.price)
				+ list.get(position).getGoods_price());
		// Edge items get 5 on the outer side and 10 on the inner side, and middle items get 10 on
		// both, so neighbours sit 20 apart. A one-item list takes the position 0 branch. The
		// values are pixels.
		if (position == 0) {
			holder.car_ly.setPadding(5, 0, 10, 0);
		} else if (position == list.size() - 1) {
			holder.car_ly.setPadding(10, 0, 5, 0);
		} else {
			holder.car_ly.setPadding(10, 0, 10, 0);
		}
		// goods_type "0" hides the add button; a null type falls to the else branch and shows it.
		if (list.get(position).getGoods_type() != null
				&& list.get(position).getGoods_type().equals("0")) {
			holder.add.setVisibility(View.GONE);
		} else {
			holder.add.setVisibility(View.VISIBLE);
		}
		// Both listeners use the position captured when this row was bound.
		holder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Token.getToken(activity).equals("")) {
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				} else {
					AddCar(list.get(position).getId());
				}
			}
		});
		holder.car_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Items of type "0" open through RequestUtils.openBaichuan with their fnuo_id.
				// Other items record a footprint through addFoot only when logged in, then open
				// the goods detail by id.
				if (list.get(position).getGoods_type() != null
						&& list.get(position).getGoods_type().equals("0")) {
					RequestUtils requestUtils = new RequestUtils(activity);
					requestUtils.openBaichuan(list.get(position).getFnuo_id());
				} else {
					if (Token.isLogin(activity)) {
						RequestUtils requestUtils = new RequestUtils(activity);
						requestUtils.addFoot(list.get(position).getId());
					}
					ActivityJump
							.toGoodsDetail(activity, list.get(position).getId());

				}
			}
		});
	}
	
	
	@Override
	public int getItemCount() {
		return list.size();
	}
	/**
	 * Holds the views from item_car_footer, looked up once for each created view.
	 */
	class MyHolder extends RecyclerView.ViewHolder {
		public ImageView img;
		public TextView goods_title, price;
		public LinearLayout car_ly;
		public ImageView add;

		public MyHolder(View view) {
			super(view);
			img = (ImageView) view.findViewById(R.id.car_footer_img);
			goods_title = (TextView) view.findViewById(R.id.car_footer_title);
			car_ly = (LinearLayout) view.findViewById(R.id.car_footer_ly);
			add = (ImageView) view.findViewById(R.id.car_footer_add);
			price = (TextView) view.findViewById(R.id.car_footer_price);
		}
	}
}
	
}
