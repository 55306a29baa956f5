/*
 * Shows the seller's goods in two swipeable pages, on sale and in the warehouse, with two tab
 * headers kept in step with the pager. A header tap and a swipe both go through selected(), which
 * highlights one header in red and moves the pager. On start it posts a request for the goods
 * totals and writes both counts into the header labels when the reply arrives. A button opens the
 * screen for publishing a new item.
 */
package com.fn.www.seller.babymanage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseFramActivity;
import com.fn.www.fragment.BabyOnsellFragment;
import com.fn.www.fragment.BabyWareHouseFragment;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BabyManagementActivity extends BaseFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private ViewPager babyViewPager;
    private LinearLayout linear_onsell;
    private LinearLayout linear_warehouse;
    private TextView text_onsell;
    private TextView text_warehouse;
    private View view_onsell;
    private View view_warehouse;
    private List<Fragment> fragments;
    private MyPagerAdapter adapter;
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baby_management);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("宝贝管理");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_release_baby).clicked(this);

        babyViewPager = (ViewPager) findViewById(R.id.baby_viewpager);
        // Swiping to a page repaints the tab highlight through selected(), so the headers follow
        // the pager.
        babyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                selected(arg0);
                babyViewPager.setCurrentItem(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Page order fixes the tab indices: 0 is the on-sale list and 1 the warehouse list, which
        // are the positions setOn and onClick use.
        fragments = new ArrayList<Fragment>();
        fragments.add(new BabyOnsellFragment());
        fragments.add(new BabyWareHouseFragment());
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        babyViewPager.setAdapter(adapter);
    }

    @Override
    public void initView() {
        linear_onsell = (LinearLayout) findViewById(R.id.linear_onsell);
        linear_warehouse = (LinearLayout) findViewById(R.id.linear_warehouse);
        text_onsell = (TextView) findViewById(R.id.text_onsell);
        text_warehouse = (TextView) findViewById(R.id.text_warehouse);
        view_onsell = (View) findViewById(R.id.view_onsell);
        view_warehouse = (View) findViewById(R.id.view_warehouse);
        linear_onsell.setOnClickListener(this);
        linear_warehouse.setOnClickListener(this);

        // selected() uses babyViewPager, which initData assigns, so this call relies on initData
        // having run first. The counts request is sent once each time the screen is created.
        selected(0);
        getData();
    }

    /*
     * 获得宝贝数量
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // Posts an empty parameter map, and the reply comes back through onAccessComplete with the
        // flag "get".
        mq.request().setParams3(map).setFlag("get").showDialog(false).byPost(
                "https://api.shop.example/?mod=appapi&act=sellShop&ctrl=goodsTotal", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            if (NetResult.isSuccess(this, isSuccess, object, error)) {
                // Reads salecount and ckcount from the data object and puts each in brackets after
                // its tab label; for example, a salecount of 5 makes the first label end in (5).
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                mq.id(R.id.text_onsell).text("出售中(" + data.getString("salecount") + ")");
                mq.id(R.id.text_warehouse).text("仓库中(" + data.getString("ckcount") + ")");
            }
        }
    }

    /**
     * Resets both tabs to black text and a white underline, so after setOn only one tab is
     * highlighted.
     */
    public void setOff() {
        text_onsell.setTextColor(Color.BLACK);
        view_onsell.setBackgroundColor(Color.WHITE);
        text_warehouse.setTextColor(Color.BLACK);
        view_warehouse.setBackgroundColor(Color.WHITE);
    }

    /**
     * A position other than 0 or 1 leaves both tabs unhighlighted.
     */
    public void setOn(int position) {
        setOff();
        switch (position) {
            case 0:
                text_onsell.setTextColor(Color.RED);
                view_onsell.setBackgroundColor(Color.RED);
                break;
            case 1:
                text_warehouse.setTextColor(Color.RED);
                view_warehouse.setBackgroundColor(Color.RED);
                break;
        }
    }

    /**
     * Clicks, swipes and startup all switch tabs through this method, which sets the highlight
     * first and then moves the pager.
     */
    public void selected(int position) {
        setOn(position);
        babyViewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.linear_onsell:
                selected(0);
                break;
            case R.id.linear_warehouse:
                selected(1);
                break;
            case R.id.btn_release_baby:
                startActivity(new Intent(this, BusinessReleasebabyActivity.class));
                break;
        }
    }

    /**
     * Serves pages straight from the fragments list, so the page count and order follow that list.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
