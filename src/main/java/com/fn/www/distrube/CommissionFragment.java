/*
 * Hosts two swipeable tabs under a PagerSlidingTabStrip: commission sources
 * (CommissionResFragment) and withdrawal records (WithDrawFragment). initData builds the tab
 * titles and initView wires the pager, adapter and strip to them, so initData must run first. The
 * adapter takes both its page count and its labels from that title list. Its page-change listener
 * reacts to nothing.
 */
package com.fn.www.distrube;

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

import com.fn.www.R;
import com.fn.www.dao.BaseFragment;
import com.fn.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金来源与提现记录
 */
public class CommissionFragment extends BaseFragment {
    public ViewPager viewPager;

    private View view;
    private ArrayList<String> titles;
    private PagerSlidingTabStrip tab;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_taobao_order,container,false);
        return view;
    }
    @Override
    public void initData() {
        titles=new ArrayList<>();
        titles.add("佣金来源");
        titles.add("提现记录");
    }

    @Override
    public void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        viewPager= (ViewPager) view.findViewById(R.id.vPager);
        tab= (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

        // With a limit of 2 and only two pages, both pages stay alive once created, so switching
        // tabs does not rebuild either list.
        viewPager.setOffscreenPageLimit(2);//设置预加载的页面数
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager(),titles));
        tab.setViewPager(viewPager);

        // Converts 15sp to pixels for the current screen; for example, a scaled density of 2.0
        // gives the strip 30px text.
        tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,15,dm));
        tab.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);
    }

    public class MyAdapter extends FragmentPagerAdapter {
        List<String> _titles;
        public MyAdapter(FragmentManager fm,List<String> titles) {
            super(fm);
            _titles=titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles.get(position);
        }

        @Override
        public int getCount() {
            return _titles.size();
        }

        /**
         * Creates a new page fragment for each position. Positions other than 0 and 1 return null,
         * so the title list and these cases have to grow together.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position)
            {
                case 0:
                    fragment = new CommissionResFragment();
                    break;
                case 1:
                    fragment = new WithDrawFragment();
                    break;
            }
            return fragment;
        }
    }

    /**
     * Every callback is empty, so registering this listener on the strip changes nothing when
     * pages change.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public MyOnPageChangeListener() {
            super();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
