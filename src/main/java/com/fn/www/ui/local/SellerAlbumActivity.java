/*
 * Shows a store's album as swipeable tabs, one per photo category. initView posts t=0 to fetch the
 * categories. On a non-empty reply, onAccessComplete builds a pager adapter whose pages are
 * SellerAlbumFragment instances, each given its category id as "cid". It then binds the tab strip
 * to the pager. An empty reply leaves the pager without an adapter.
 */
package com.fn.www.ui.local;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseFramActivity;
import com.fn.www.enty.Brand;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.widget.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.List;

public class SellerAlbumActivity extends BaseFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private PagerSlidingTabStrip tab;//tab条
    public ViewPager viewPager;

    private MyAdapter adapter;
    private List<Brand> list;
    FragmentManager fragmentManager;
    /**
     * Both fields are overwritten by each getItem call and only hold the most recently created
     * page and its arguments.
     */
    Fragment fragment = null;
    Bundle bundle;
    private MQuery mq;


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.layout_viewpager);
    }

    @Override
    public void initData() {

        mq = new MQuery(this);

        mq.id(R.id.title).text("商家相册");
        mq.id(R.id.back).clicked(this);
        fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.vPager);

        tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);

    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String,String> map=new HashMap<>();
        map.put("t", "0");
        mq.request().setParams(map).showDialog(false).byPost("https://api.example/?mod=appapi&act=shop&ctrl=getcate", this);//获取分类
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;


        }

    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        // Only one kind of request is made here, so the flag is not checked.
        if (NetResult.isSuccess(this, isSuccess, result, error)) {
            JSONArray jsarr = JSONObject.parseObject(result).getJSONArray("data");//JSONArray模式
            list = JSON.parseArray(jsarr.toJSONString(), Brand.class);

            // With no categories, no adapter is set and the tab strip is never bound to the pager.
            if (jsarr.size() != 0) {
                adapter = new MyAdapter(fragmentManager, list);
                viewPager.setAdapter(adapter);
                // Keeps up to 20 pages on each side of the current one alive, so switching tabs
                // does not recreate their fragments.
                viewPager.setOffscreenPageLimit(20);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                tab.setViewPager(viewPager);
                // 15sp is converted to pixels with the display metrics because the strip takes an
                // int size; with a scaled density of 3 this is 45.
                tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
            }
        }
    }

    /**
     * Pages come from the category list passed in, one per entry, in its order.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        FragmentManager fm;
        List<Brand> list;

        public MyAdapter(FragmentManager fm, List<Brand> list) {
            super(fm);
            this.fm = fm;
            this.list=list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this whenever a page has to be built, so each call
            // makes a new fragment for the category at that position.
            bundle = new Bundle();
            fragment = new SellerAlbumFragment();
            bundle.putString("cid",list.get(position).getId());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles use the category names, in the same order as the pages.
            return list.get(position).getNames();
        }
    }


}
