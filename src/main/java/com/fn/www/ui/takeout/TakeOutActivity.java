package com.fn.www.ui.takeout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.fn.www.R;
import com.fn.www.dao.BaseFramActivity;
import com.fn.www.network.MQuery;

/**
 * 外卖. Two pages switched by the bottom tabs: the store directory (TakeOutListFragment, which
 * has its own title bar and back) and the 评价 page (TakeOutOrderItemFragment, type "1"), which
 * lists the comments of the store in this screen's "id" extra: empty here, so every store's.
 * The pages sit in a ViewPager so the lazily loading second page learns when it becomes visible.
 */
public class TakeOutActivity extends BaseFramActivity implements RadioGroup.OnCheckedChangeListener {
    private MQuery mq;
    private ViewPager viewPager;
    private RadioGroup tabs;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_takeout);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        viewPager = (ViewPager) findViewById(R.id.takeout_pager);
        tabs = (RadioGroup) findViewById(R.id.takeout_tabs);
        getIntent().putExtra("id", "");
    }

    @Override
    public void initView() {
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mq.id(position == 0 ? R.id.takeout_tab_list : R.id.takeout_tab_order).checked(true);
            }
        });
        tabs.setOnCheckedChangeListener(this);
        mq.id(R.id.takeout_tab_list).checked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mq.id(R.id.takeout_tab_list).textColor(ContextCompat.getColor(this,
                checkedId == R.id.takeout_tab_list ? R.color.red : R.color.title_color));
        mq.id(R.id.takeout_tab_order).textColor(ContextCompat.getColor(this,
                checkedId == R.id.takeout_tab_order ? R.color.red : R.color.title_color));
        switch (checkedId) {
            case R.id.takeout_tab_list:
                viewPager.setCurrentItem(0);
                break;
            case R.id.takeout_tab_order:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new TakeOutListFragment();
            }
            Fragment fragment = new TakeOutOrderItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
