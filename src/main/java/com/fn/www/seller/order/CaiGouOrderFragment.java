/*
 * Hosts the purchase-order screen: a pager of six status tabs, each page a new
 * CaiGouOrderGridFragment whose "type" argument is the tab index, plus a "more" dropdown for extra
 * statuses. initData builds the titles and wires the dropdown trigger, and initView then hands
 * those titles to the pager adapter, so initData has to run first. An optional "p" argument picks
 * the starting tab. Page changes are written to LocalData, and picking a dropdown entry can jump
 * the pager to a tab.
 */
package com.fn.www.seller.order;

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
import com.fn.www.utils.LocalData;
import com.fn.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CaiGouOrderFragment  extends BaseFragment implements View.OnClickListener{
    
    private ViewPager viewPager;
    private PagerSlidingTabStrip tab;
    private MyAdapter myAdapter;
    private ArrayList<String> titles;
    private PopupWindow pWindow;
    private List<OrderMore> morelist;
    private MQuery mq;
    private OrderMore orderMore;
    private View view,dropdown;
    private ImageView image_gengduo;
    private ListView listview_more;
    private OrderMoreAdapter moreAdapter;
    
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is kept in view because initData and showPopMore look up their widgets in it.
		view=inflater.inflate(R.layout.fragment_caigouorder,container,false);
		
		return view;
	}
	
	@Override
	public void initData() {
		// The click handler opens the dropdown, and the arrow image is held in a field so the
		// popup's handlers can flip it back.
		mq=new MQuery(view);
		mq.id(R.id.linear_gengduo).clicked(this);
		image_gengduo=(ImageView) view.findViewById(R.id.image_gengduo);
		// Title order fixes each tab's index, which becomes the child's "type": 0 is 全部 and 5 is
		// 待评价. The dropdown relies on 待收货 being at 4 and 待评价 at 5.
		titles=new ArrayList<String>();
		titles.add("全部");
		titles.add("待付款");
		titles.add("待发货");
		titles.add("退款中");
		titles.add("待收货");
		titles.add("待评价");
		
	}

	@Override
	public void initView() {
		tab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		 viewPager = (ViewPager) view.findViewById(R.id.vPager);
		  viewPager.setOffscreenPageLimit(0);
		 DisplayMetrics dm = getResources().getDisplayMetrics();
		  myAdapter = new MyAdapter(getChildFragmentManager(),titles);
		  viewPager.setAdapter(myAdapter);
		  tab.setViewPager(viewPager);
		  // The "p" argument is a tab index sent as a string, e.g. "2" opens 待发货. Without
		  // arguments the pager starts on 全部.
		  if (getArguments() != null) {
			  viewPager.setCurrentItem(Integer.parseInt(getArguments().getString("p")));
		  }
		  // 15sp is turned into pixels for the tab strip, so the text follows the device's font
		  // scaling.
		  tab.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,15,dm));
		  tab.setOnPageChangeListener(new MyOnPageChangeListener());
		  // Because getItemPosition returns POSITION_NONE, this call makes the pager discard and
		  // rebuild every page it holds.
		  myAdapter.notifyDataSetChanged();
	}
	
	
	 @Override
	    public void onClick(View v) {
	    	switch (v.getId()) {
	    	case R.id.linear_gengduo:
	    		// The arrow shows the up image while the popup is open. The item click and the
	    		// touch interceptor both set it back to more_down.
	    		image_gengduo.setImageResource(R.mipmap.up);
				showPopMore();
				break;

			default:
				break;
			}
	    	
	    }
	 
	 
	 /**
	  * Builds a fresh popup and item list on every tap. It is anchored under the text_gengduo
	  * header, whose text the chosen item replaces.
	  */
	 public void showPopMore(){
			View pview=LayoutInflater.from(getActivity()).inflate(R.layout.pop_more, null);
			dropdown=view.findViewById(R.id.text_gengduo);
			// 420 is a width in raw pixels. The last argument makes the popup focusable so it
			// takes key and touch input.
			pWindow=new PopupWindow (pview, 420, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			listview_more=(ListView) pview.findViewById(R.id.list_more);
			morelist=new ArrayList<OrderMore>();
			orderMore=new OrderMore("已发货");
			morelist.add(orderMore);
			orderMore=new OrderMore("已完成");
			morelist.add(orderMore);
			orderMore=new OrderMore("已关闭");
			morelist.add(orderMore);
			moreAdapter=new OrderMoreAdapter(getActivity(), morelist);
		  	listview_more.setAdapter(moreAdapter);
		  	listview_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// This puts the chosen label in the header text, resets the arrow, closes the
					// popup, and moves the pager to the page the label means: 已发货 the orders
					// awaiting receipt, 已完成 those awaiting review; no page holds closed orders.
					mq.id(R.id.text_gengduo).text(morelist.get(position).getMore_title());
					image_gengduo.setImageResource(R.mipmap.more_down);
					pWindow.dismiss();
				   if (position < 2) {
					   // Example: position 0 goes to page 4 (待收货) and position 1 goes to page 5
					   // (待评价).
					   viewPager.setCurrentItem(position + 4);
				   }
				}
			});
		  	pWindow.setTouchInterceptor(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch to the popup's normal handling, so items
					// still get clicked and outside taps still dismiss it.
					image_gengduo.setImageResource(R.mipmap.more_down);
					return false;
				}
			});
			pWindow.setFocusable(true); 
			pWindow.setOutsideTouchable(true); 
			// A background drawable is set because on older Android versions PopupWindow dismisses
			// on outside touch and back only when it has one.
			pWindow.setBackgroundDrawable(new BitmapDrawable()); 
			pWindow.showAsDropDown(dropdown);	
		}
	 
	 
	  /**
	   * FragmentStatePagerAdapter keeps only the saved state of pages that leave the pager, so a
	   * revisited tab gets a new grid fragment from getItem.
	   */
	  public class MyAdapter extends FragmentStatePagerAdapter{
	
	     
			List<String> list;
			FragmentManager fm;
			public MyAdapter(FragmentManager fm,List<String> list) {
				super(fm);
				this.list=list;
				this.fm=fm;
			}
			
			@Override
			public CharSequence getPageTitle(int position) {
				return list.get(position);
			} 
			
			  Fragment fragment = null;
			  Bundle bundle;
			  /**
			   * Every call returns a new CaiGouOrderGridFragment whose "type" is the position as a
			   * string, e.g. "3" for 退款中. The fragment and bundle fields are overwritten on each
			   * call.
			   */
			  @Override
			  public Fragment getItem(int position) {        	                            	  
			        bundle = new Bundle();
			        fragment = new CaiGouOrderGridFragment();		         
					 bundle.putString("type", ""+position);
			        fragment.setArguments(bundle);
             
			        return fragment;
			  }
				
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public int getItemPosition(Object object) {
			   // POSITION_NONE marks every page stale, so any notifyDataSetChanged recreates all
			   // pages instead of keeping the current ones.
			   return POSITION_NONE;
			}

		}
	  
	  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
              // Stores the index of the newly selected tab in LocalData on each page change.
              LocalData.init(getActivity()).setShelfPosition(position);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
	  }
}
