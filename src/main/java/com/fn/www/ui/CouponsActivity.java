/*
 * Shows the user's coupons in three tabs whose titles carry counts from the server. getData posts
 * the token with t set to 1. Only after a successful reply does onAccessComplete build the titles,
 * find the pager and tab strip, and attach MyAdapter, so the tabs appear only once the counts
 * arrive. MyAdapter builds a CouponsUsableFragment for each page, with a type argument counting
 * from 1.
 */
package com.fn.www.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseFramActivity;
import com.fn.www.fragment.CouponsUsableFragment;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;
import com.fn.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠劵
 *
 */
public class CouponsActivity extends BaseFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    Fragment fragment = null;
    Bundle bundle;
    private PagerSlidingTabStrip tab;
    /**
     * Static, so it is shared across instances and replaced on every successful reply.
     */
    public static ArrayList<String> titles;// 标题
    FragmentManager fragmentManager;
    public ViewPager viewPager;
    MQuery mq;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupons);
    }

    @Override
    public void initView() {
        getData();

    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("优惠券");
        mq.id(R.id.back).clicked(this);
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        map.put("t", "1");
        mq.request().setParams(map).setFlag("get").byPost("https://shop.example/?mod=appapi&act=coupon", this);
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

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            if (NetResult.isSuccess(CouponsActivity.this, success, object, error)) {
                JSONObject jsObject = JSONObject.parseObject(object); // result
                JSONObject jsonObject = jsObject.getJSONObject("data");
                titles=new ArrayList<>();
                // count1 to count3 fill the three tab titles in order; a count1 of 4 makes the
                // first title its label followed by (4).
                titles.add("可用(" + jsonObject.getString("count1") + ")");
                titles.add("已用(" + jsonObject.getString("count2") + ")");
                titles.add("失效" + "(" + jsonObject.getString("count3") + ")");
                fragmentManager = getSupportFragmentManager();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                viewPager = (ViewPager) findViewById(R.id.vPager);
                tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
                // With only three pages, a limit of 3 keeps every page loaded while switching
                // tabs.
                viewPager.setOffscreenPageLimit(3);//预加载个数
                viewPager.setAdapter(new MyAdapter(fragmentManager, titles));
                tab.setViewPager(viewPager);
                // 15 sp is converted to pixels with the screen's scaled density; a scale of 2
                // gives 30 px.
                tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
                // Every method of this listener is empty, so page changes do nothing extra here.
                tab.setOnPageChangeListener(new MyOnPageChangeListener());
            }

        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
    public class MyAdapter extends FragmentPagerAdapter {

        List<String> _titles;

        public MyAdapter(FragmentManager fm, List<String> list) {
            super(fm);
            _titles = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the title list, so three titles give three pages.
            return _titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // fragment and bundle are activity fields overwritten on each call, so they hold only
            // the most recently built page.
            bundle= new Bundle();
            fragment = new CouponsUsableFragment();
            // This evaluates left to right: position 0 becomes 1 and then "1", so the types run
            // from "1" to "3".
            bundle.putString("type", position + 1 + "");
            fragment.setArguments(bundle);
            return fragment;
        }

    }

}
