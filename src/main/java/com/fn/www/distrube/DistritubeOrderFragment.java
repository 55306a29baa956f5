/*
 * Hosts four order tabs (all, awaiting payment, paid, completed) in a ViewPager under a
 * PagerSlidingTabStrip. Each page is a MyDistributeOrderFragment whose "type" argument is its tab
 * index as a string. initData fills the titles before initView hands them to the adapter, so that
 * order matters. The page-change listener is empty.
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
 * 订单列表
 */
public class DistritubeOrderFragment extends BaseFragment {
    public ViewPager viewPager;

    private View view;
    private ArrayList<String> titles;
    private PagerSlidingTabStrip tab;

    /**
     * getItem overwrites these fields on every call, so they hold only the fragments from its
     * latest call.
     */
    private List<Fragment> fragment_list;
    Fragment fragment = null;
    Bundle bundle;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_taobao_order,container,false);
        return view;
    }
    @Override
    public void initData() {
        titles=new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("已付款");
        titles.add("已完成");
    }

    @Override
    public void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        viewPager= (ViewPager) view.findViewById(R.id.vPager);
        tab= (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

        // Three off-screen pages plus the visible one cover all four tabs, so every order list
        // stays alive once it is built.
        viewPager.setOffscreenPageLimit(3);//设置预加载的页面数
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager(),titles));
        tab.setViewPager(viewPager);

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
         * Builds one new fragment per title, all sharing one Bundle whose type is the requested
         * position, and returns the fragment at that position. For example, position 2 yields a
         * fragment with type "2", which it later sends as t in its request. Only the returned
         * fragment is used by the pager.
         */
        @Override
        public Fragment getItem(int position) {
            fragment_list = new ArrayList<>();
            bundle = new Bundle();
            for (int i = 0; i < _titles.size(); i++) {
                fragment = new MyDistributeOrderFragment();
                bundle.putString("type",position+"");
                fragment.setArguments(bundle);
                fragment_list.add(fragment);
            }
            return fragment_list.get(position);
        }
    }

    /**
     * All callbacks are empty, so page changes trigger nothing here.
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
