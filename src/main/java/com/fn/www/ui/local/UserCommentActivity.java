/*
 * Hosts a tab strip over a ViewPager of four review lists. initData builds the four titles, and
 * initView attaches MyAdapter and the tab strip to the pager. MyAdapter makes one
 * UserCommentFragment per tab and passes the type position+1, so tab 0 sends "1" and tab 3 sends
 * "4".
 */
package com.fn.www.ui.local;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BaseFramActivity;
import com.fn.www.network.MQuery;
import com.fn.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class UserCommentActivity extends BaseFramActivity implements View.OnClickListener{
	private MQuery mq;
	private PagerSlidingTabStrip tab;
	FragmentManager fragmentManager;
	Bundle bundle;
	
	private ArrayList<String> titles;
	public ViewPager viewPager;
	Fragment fragment = null;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.layout_viewpager);
	}

	@Override
	public void initData() {
		mq= new MQuery(this);
		mq.id(R.id.title).text("用户评价");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.taobao_order).clicked(this);
		mq.id(R.id.mall_order).clicked(this);
		
		titles = new ArrayList<String>();
		titles.add("全部");
		titles.add("晒图");
		titles.add("低分");
		titles.add("最新");
		
	}

	@Override
	public void initView() {
		fragmentManager = getSupportFragmentManager();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		viewPager = (ViewPager) findViewById(R.id.vPager);
		tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		// A limit of 4 covers the other three pages from any position, so every created fragment
		// stays alive and keeps its loaded list.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(new MyAdapter(fragmentManager,titles));
		tab.setViewPager(viewPager);
		// 15sp converted to pixels with the screen's display metrics.
		tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				dm));

		viewPager.setCurrentItem(0);
	}
	
	public class MyAdapter extends FragmentPagerAdapter {
		List<String> _titles ;
		public MyAdapter(FragmentManager fm,List<String> titles) {
			super(fm);
			_titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles.get(position);
		}

		@Override
		public int getCount() {
			return _titles.size();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position.
			// The bundle and fragment fields are overwritten on each call. For example, position 2
			// becomes type "3".
			bundle = new Bundle();
			fragment = new UserCommentFragment();
			bundle.putString("type", position+1+"");
			fragment.setArguments(bundle);
			return fragment;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
