package com.fn.www.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fn.www.R;
import com.fn.www.dao.BackHandledFragment;
import com.fn.www.dao.BaseFramActivity;
import com.fn.www.fragment.GoodsDetailWebFragment;
import com.fn.www.fragment.GoodsWebFragment;
import com.fn.www.network.MQuery;
import com.fn.www.network.Urls;
import com.fn.www.utils.Token;
import com.fn.www.widget.PagerSlidingTabStrip;

/**
 * Goods detail for the goods in extra "id": three web pages in R.id.viewPager, goods (page 0,
 * GoodsWebFragment), detail (page 1) and comments (page 2, both GoodsDetailWebFragment), each
 * given its address as arg "url". The pages fade in the title bar R.id.title_ly and show the tabs
 * R.id.tabs and R.id.line_ly when scrolled, and switch pages from their script bridge.
 * <p>
 * Back goes to the page the user sees first (it walks its web history, then finishes).
 */
public class GoodsDetailActivity extends BaseFramActivity implements View.OnClickListener,
        BackHandledFragment.BackHandlerInterface {
    private MQuery mq;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private String id;
    private BackHandledFragment selectedFragment;
    private final String[] titles = {"商品", "详情", "评价"};

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_detail);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        id = getIntent().getStringExtra("id");
        mq.id(R.id.back).clicked(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    }

    @Override
    public void initView() {
        // Two pages on each side are kept, so switching pages does not reload them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tabs.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * The web address of page position for this goods; the token lets the page act for the user.
     */
    private String pageUrl(int position) {
        String ctrl = position == 0 ? "goods_detail" : position == 1 ? "goods_content" : "goods_comment";
        return Urls.WEBAP + "goods&ctrl=" + ctrl + "&id=" + id + "&token=" + Token.getToken(this);
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = position == 0 ? new GoodsWebFragment() : new GoodsDetailWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", pageUrl(position));
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
