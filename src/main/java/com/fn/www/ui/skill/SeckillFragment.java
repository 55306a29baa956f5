/*
 * Loads the seckill time slots and shows each one as a page of a ViewPager, with a tab strip above
 * it. initData finds the pager and the strip, initView sends the single request, and
 * onAccessComplete parses data.app_miaosha_time into SecKill slots. When there is at least one
 * slot, it sets the pager adapter and styles the tabs. MyAdapter builds a SecKillItemFragment for
 * each slot, passing the slot's time, end time and status label as arguments.
 */
package com.fn.www.ui.skill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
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
import com.fn.www.enty.SecKill;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.widget.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.List;

/**
 * 首页的秒杀
 */
public class SeckillFragment extends BaseFragment implements NetAccess.NetAccessListener {
    private MQuery mq;

    private View view;

    public ViewPager viewPager;
    /**
     * Overwritten by MyAdapter.getItem for every page it builds, so they hold only the most
     * recently built fragment and its arguments.
     */
    private Fragment fragment = null;
    private MyAdapter adapter;
    private PagerSlidingTabStrip tab;
    private Bundle bundle;

    private List<SecKill> list;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_seckill, container, false);
        mq = new MQuery(view);
        return view;
    }

    @Override
    public void initData() {
        viewPager = (ViewPager) view.findViewById(R.id.vPager);
        tab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // Empty parameters and no flag, so onAccessComplete treats every response the same way.
        mq.request().setParams(map).showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=miaosha", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(getActivity(), success, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONObject("data").getJSONArray("app_miaosha_time");
            list = JSON.parseArray(jsarr.toJSONString(), SecKill.class);
            // With no slots the pager gets no adapter and the tab strip is never bound, so both
            // stay empty.
            if (jsarr.size() != 0) {
                adapter = new MyAdapter(getChildFragmentManager(), list);
                viewPager.setAdapter(adapter);
                // Keeps three pages on each side of the current one alive; each item fragment's
                // lazyLoad still waits for isVisible before it requests goods.
                viewPager.setOffscreenPageLimit(3);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                tab.setViewPager(viewPager);
                tab.setSelectedTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                // 15sp converted to pixels for this display, e.g. 30 px at a scale of 2.0.
                tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
            }
        }
    }

    /**
     * Being a state pager adapter, it may destroy pages outside the kept range and rebuild them
     * through getItem, which is why each page's data travels in its arguments.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        FragmentManager fm;

        List<SecKill> list;

        public MyAdapter(FragmentManager fm, List<SecKill> list) {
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

            // Each call creates a new fragment with its own argument bundle, taken from the slot
            // at this position.
            bundle = new Bundle();
            fragment = new SecKillItemFragment();
            bundle.putString("time", list.get(position).getTime());
            bundle.putString("end_time", list.get(position).getEnd_time());
            bundle.putString("str", list.get(position).getStr());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The newline gives a two-line tab title, with the slot time above its status label.
            return list.get(position).getTime() + "\n" + list.get(position).getStr();
        }
    }

}
