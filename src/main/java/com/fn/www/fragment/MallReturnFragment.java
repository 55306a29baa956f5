/*
 * Loads the mall category list and builds a tabbed pager with one MallHotFragment per category.
 * The views are looked up in initView, which then starts the request. onAccessComplete installs
 * the adapter, links the tab strip and selects the first page. The category id from each entry
 * becomes the "arg" argument of its page.
 */
package com.fn.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseFragment;
import com.fn.www.enty.MallReturnTitle;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.widget.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.List;

public class MallReturnFragment extends BaseFragment implements NetAccess.NetAccessListener {
	private View view;
	private MQuery mq;
	private List<MallReturnTitle> title;
	private PagerSlidingTabStrip tab;
	public ViewPager viewPager;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mall_return, container, false);
		return view;
	}

	@Override
	public void initData() {
		mq = new MQuery(view);
	}

	@Override
	public void initView() {
		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		tab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		getData();
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Sends no parameters and no token, unlike the per-category request in MallHotFragment.
		mq.request().setParams(map).byPost("https://tb.shop.example/?act=api&ctrl=getmallalliancecates", this);

	}

	@Override
	public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
		try {
			if (NetResult.isSuccess(getActivity(), isSuccess, object, error)) {
				JSONObject json = JSONObject.parseObject(object);
				JSONArray jsarr = json.getJSONArray("data");
				// An empty list leaves the pager with no adapter, and any exception in this block
				// is swallowed without a log.
				if (jsarr.size() != 0) {
					title = (List<MallReturnTitle>) JSON.parseArray(jsarr.toJSONString(), MallReturnTitle.class);
					DisplayMetrics dm = getResources().getDisplayMetrics();
					// Keeps up to two pages on each side of the current one alive, so neighbouring
					// categories load without waiting for a swipe.
					viewPager.setOffscreenPageLimit(2);
					viewPager.setAdapter(new MyAdapter(getChildFragmentManager(), title));
					tab.setViewPager(viewPager);
					// 15sp is converted to pixels; on a screen with a text scale of 3, that is 45
					// px.
					tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
					viewPager.setCurrentItem(0);
				}
			}
		} catch (Exception e) {
		}
	}

	public class MyAdapter extends FragmentPagerAdapter {
		List<MallReturnTitle> title;

		public MyAdapter(FragmentManager fm, List<MallReturnTitle> t) {
			super(fm);
			title = t;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title.get(position).getScdg_fenlei();
		}

		@Override
		public int getCount() {
			return title.size();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position.
			// The new page gets the category id, which MallHotFragment reads in onResume.
			Fragment fragment = new MallHotFragment();
			Bundle bundle = new Bundle();
			bundle.putString("arg", title.get(position).getScdg_fenlei_id());
			fragment.setArguments(bundle);
			return fragment;
		}

	}

}
