/*
 * Shows a seller's orders as six swipeable tabs, plus a drop-down offering three more statuses.
 * Each tab page is a SaleOrderGridFragment that is told which list to load through a "type"
 * argument. initData must run before initView, because initView builds the pager adapter from the
 * titles list that initData fills. Tapping the "more" bar turns its arrow up and opens a popup.
 * Picking an entry writes its title into the bar, turns the arrow back down and, for the first two
 * entries, moves the pager to a tab.
 */
package com.fn.www.seller.order;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fn.www.R;
import com.fn.www.adapter.OrderMoreAdapter;
import com.fn.www.dao.BaseFragment;
import com.fn.www.enty.OrderMore;
import com.fn.www.network.MQuery;
import com.fn.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SaleOrderFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	private MQuery mq;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tab;
	private MyAdapter myAdapter;
	private ArrayList<String> titles;
	Bundle bundle;
	private ImageView image_gengduo;
	/**
	 * Holds the page most recently built by MyAdapter.getItem; each call overwrites it, as it does
	 * the bundle field above.
	 */
	Fragment fragment = null;
	// 更多弹出框
	private PopupWindow pWindow;
	private View dropdown;
	private ListView listview_more;
	private List<OrderMore> morelist;
	private OrderMore orderMore;
	private OrderMoreAdapter moreAdapter;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_saleorder, container, false);
		return view;
	}

	@Override
	public void initData() {
		// Queries are rooted at the inflated layout, so ids resolve only inside this fragment's
		// view.
		mq = new MQuery(view);
		mq.id(R.id.linear_gengduo).clicked(this);
		image_gengduo = (ImageView) view.findViewById(R.id.image_gengduo);
		// Tab order matters: MyAdapter sends each tab's index plus one as its type, so "全部" loads
		// type "1" and "待评价" type "6".
		titles = new ArrayList<String>();
	    titles.add("全部");
	    titles.add("待付款");
	    titles.add("待发货");
	    titles.add("退款中");
	    titles.add("待收货");
	    titles.add("待评价");
		
	}

	@Override
	public void initView() {
		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		tab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		// A limit of 6 on each side covers all six pages, so once a page is created it stays alive
		// and switching tabs does not rebuild its list.
		viewPager.setOffscreenPageLimit(6);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The child manager ties the page fragments to this fragment's lifecycle rather than the
		// activity's.
		myAdapter = new MyAdapter(getChildFragmentManager(), titles);
		viewPager.setAdapter(myAdapter);
		tab.setViewPager(viewPager);
		// Converts 15sp into pixels for this screen's density before passing it to the strip.
		tab.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 15, dm));
		myAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_gengduo:
			// The arrow points up while the popup is open; the item click and the touch
			// interceptor set it back down.
			image_gengduo.setImageResource(R.mipmap.up);
			showPopMore(v);
			break;

		default:
			break;
		}
		
	}
	@SuppressLint("InflateParams") private void showPopMore(View v) {
		// The popup's content, list and adapter are built anew on every tap.
		View pview = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_more, null);
		dropdown = view.findViewById(R.id.text_gengduo);
		// Width is 420 pixels; the final true makes the popup focusable so it receives key and
		// touch input.
		pWindow = new PopupWindow(pview, 420,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listview_more = (ListView) pview.findViewById(R.id.list_more);
		morelist = new ArrayList<OrderMore>();
		orderMore = new OrderMore("已发货");
		morelist.add(orderMore);
		orderMore = new OrderMore("已完成");
		morelist.add(orderMore);
		orderMore = new OrderMore("已关闭");
		morelist.add(orderMore);
		moreAdapter = new OrderMoreAdapter(getActivity(), morelist);
		listview_more.setAdapter(moreAdapter);
		listview_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// 已发货 shows the page of orders awaiting receipt, 已完成 that of orders awaiting
				// review; no page holds closed orders.
				mq.id(R.id.text_gengduo).text(morelist.get(position).getMore_title());
				image_gengduo.setImageResource(R.mipmap.more_down);
				pWindow.dismiss();
				// Positions 0 and 1 map to pager items 4 and 5; position 2 only changes the bar
				// text.
				if (position < 2) {
					viewPager.setCurrentItem(position + 4);
				}
				
			}
		});
		// Returning false lets the touch be handled as usual; the only effect is resetting the
		// arrow on any touch the popup sees, including an outside touch that dismisses it.
		pWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				image_gengduo.setImageResource(R.mipmap.more_down);
				return false;
			}
		});
		pWindow.setTouchable(true);
		pWindow.setOutsideTouchable(true);
		// A background drawable is set so that an outside touch can dismiss the popup.
		pWindow.setBackgroundDrawable(new BitmapDrawable()); 
		// Anchored below the text_gengduo view rather than below the tapped bar.
		pWindow.showAsDropDown(dropdown);
	}
	/**
	 * Builds one SaleOrderGridFragment per title; the state-saving base class drops the fragments
	 * of destroyed pages and restores them from saved state.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		FragmentManager fm;
		List<String> list;

		public MyAdapter(FragmentManager fm, List<String> list) {
			super(fm);
			this.fm = fm;
			this.list = list;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged,
			// so each page is recreated through getItem.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			bundle = new Bundle();
			fragment = new SaleOrderGridFragment();
			// Type is the position plus one as a string, for example position 2 becomes "3".
			bundle.putString("type", position + 1 + "");
			fragment.setArguments(bundle);
			return fragment;
		}
	}

}
