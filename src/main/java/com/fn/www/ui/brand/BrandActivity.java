/*
 * Shows a tabbed pager of brand categories fetched from the server, where each page is a
 * BrandFragment keyed by the category id, plus a drop-down grid for jumping straight to a
 * category. initData binds the title-bar clicks and finds the pager, tab strip and popup anchor,
 * and initView then posts the category request. onAccessComplete builds both the pager adapter and
 * the popup grid adapter from the same parsed list, so a grid index and a page index name the same
 * category. Picking a grid cell marks it as the checked cell, closes the popup and moves the pager
 * to that index.
 */
package com.fn.www.ui.brand;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.NinePopAdapter;
import com.fn.www.dao.BaseFramActivity;
import com.fn.www.enty.Brand;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.city.CitySelectedActivity;
import com.fn.www.utils.BackgroundDarkPopupWindow;
import com.fn.www.widget.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.List;

public class BrandActivity extends BaseFramActivity implements View.OnClickListener,
		NetAccess.NetAccessListener {
	/**
	 * Query helper bound to this activity; it is created in initData and used by getData, onClick
	 * and the popup's dismiss listener.
	 */
	private MQuery mq;
	private List<Brand> list;
	/**
	 * Overwritten on every MyAdapter.getItem call, so it only ever holds the arguments of the most
	 * recently created page.
	 */
	Bundle bundle;
	FragmentManager fragmentManager;
	public ViewPager viewPager;
	private PagerSlidingTabStrip tab;
	Fragment fragment = null;
	private MyAdapter adapter;
	private GridView gridView;
	private NinePopAdapter adapter2;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_brand);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("品牌馆");
		mq.id(R.id.back).clicked(this);
		// The area button gets a click handler but is hidden at once, so only the right button
		// opens the city picker on screen.
		mq.id(R.id.area).clicked(this).visibility(View.GONE);
		mq.id(R.id.right).clicked(this);
		mq.id(R.id.change_ly).clicked(this);

		fragmentManager = getSupportFragmentManager();

		viewPager = (ViewPager) findViewById(R.id.vPager);
		tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Anchor view for both the drop-down popup and the dark overlay drawn beneath it.
		pop_line = findViewById(R.id.pop_line);

	}

	@Override
	public void initView() {
		getData();

	}

	/**
	 * Requests the category list with t=0 and no flag; onAccessComplete in this class does not
	 * read the flag.
	 */
	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("t", "0");
		mq.request().setParams(map).showDialog(false)
				.byPost("https://tb.shop.example/?mod=appapi&act=shop&ctrl=getcate",
						this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			Intent intent2 = new Intent(BrandActivity.this,
					CitySelectedActivity.class);
			startActivityForResult(intent2, 1);
			break;
		case R.id.area:
			Intent intent = new Intent(BrandActivity.this,
					CitySelectedActivity.class);
			startActivityForResult(intent, 1);

			break;
		case R.id.back:
			finish();
			break;
		case R.id.change_ly:
			// The arrow turns up while the popup is open, and the popup's dismiss listener turns
			// it back to down_gray.
			mq.id(R.id.change).image(R.mipmap.up);
			showPop();
			break;
		}
	}

	private View pop_line;

	/**
	 * Inflates a new popup on each tap; its grid reuses adapter2, which is built only after a
	 * non-empty category response.
	 */
	private void showPop() {
		View pop_view = LayoutInflater.from(this).inflate(R.layout.pop_nine,
				null);
		final BackgroundDarkPopupWindow popWindow = new BackgroundDarkPopupWindow(
				pop_view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		gridView = (GridView) pop_view.findViewById(R.id.pop_grid);
		gridView.setAdapter(adapter2);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the tapped cell and clears every other index from 0 to the map size; for
				// example, with size 5 and position 2 only key 2 stays true.
				adapter2.isCheckMap.put(position, true);
				for (int i = 0; i < adapter2.isCheckMap.size(); i++) {
					if (i != position)
						adapter2.isCheckMap.put(i, false);
				}

				adapter.notifyDataSetChanged();
				popWindow.dismiss();
				// The grid position can be used directly as the page index because both adapters
				// wrap the same list.
				viewPager.setCurrentItem(position);
			}
		});
		// Returning false consumes no touches, so the popup handles them in its normal way.
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mq.id(R.id.change).image(R.mipmap.down_gray);

			}
		});
		// The popup gets an empty background drawable; PopupWindow needs a background to close on
		// an outside touch or the back key on older platform versions.
		popWindow.setBackgroundDrawable(new ColorDrawable());
		// Semi-transparent black (alpha a0) dims the area below pop_line while the popup is shown.
		popWindow.setDarkColor(Color.parseColor("#a0000000"));
		popWindow.resetDarkPosition();
		popWindow.darkBelow(pop_line);
		popWindow.setAnimationStyle(R.style.popwin_anim_style);
		popWindow.showAsDropDown(pop_line);

	}

	@Override
	public void onAccessComplete(boolean result, String object,
			VolleyError error, String flag) {
		if (NetResult.isSuccess(this, result, object, error)) {
			// Expects a JSON object whose "data" array is mapped element by element onto Brand.
			JSONArray jsarr = JSONObject.parseObject(object).getJSONArray(
					"data");
			list = JSON.parseArray(jsarr.toJSONString(), Brand.class);

			// An empty array leaves the pager without an adapter and leaves adapter2 unset.
			if (jsarr.size() != 0) {
				adapter = new MyAdapter(fragmentManager, list);
				viewPager.setAdapter(adapter);
				// Keeps up to 20 pages on each side of the current one alive, so their fragments
				// keep their loaded grids while the user swipes.
				viewPager.setOffscreenPageLimit(20);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				tab.setViewPager(viewPager);
				// Converts 15sp to whole pixels; for example, a scaled density of 2.0 gives 30 px.
				tab.setTextSize((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 15, dm));
				adapter2 = new NinePopAdapter(BrandActivity.this, list);

			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both city buttons start the picker with request code 1; a result code of 2 carries the
		// chosen name in the "city" extra.
		if (requestCode == 1 && resultCode == 2)
			mq.id(R.id.right).text(data.getStringExtra("city"));
	}

	/**
	 * Gives one page per Brand, titled by its names value; the tab strip reads these titles.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		FragmentManager fm;
		List<Brand> list;

		public MyAdapter(FragmentManager fm, List<Brand> list) {
			super(fm);
			this.fm = fm;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {

			// Builds a new BrandFragment carrying the category id as "cid";
			// FragmentStatePagerAdapter calls this only when it has no saved page for that
			// position.
			bundle = new Bundle();
			fragment = new BrandFragment();
			bundle.putString("cid", list.get(position).getId());
			fragment.setArguments(bundle);

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position).getNames();
		}
	}

}
