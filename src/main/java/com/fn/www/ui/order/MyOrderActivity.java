/*
 * Hosts the "my orders" screen: a tab strip over a ViewPager of MyOrderFragment pages, each told
 * its tab index as "type". The static orderType decides which order source the fragments query and
 * which tab set is built: "1" gives three tabs (all, unsettled, settled), and any other value
 * gives five (all, to pay, to ship, to receive, to review). The "p" extra picks both the first
 * page and the starting source. Tapping the mall button opens a popup listing four sources.
 * Choosing one sets orderType, resets p to 0 and calls initView again, which installs a new pager
 * adapter so the pages reload with the new source.
 */
package com.fn.www.ui.order;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.adapter.MyOrderPopAdapter;
import com.fn.www.dao.BaseFramActivity;
import com.fn.www.enty.Sort;
import com.fn.www.network.MQuery;
import com.fn.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseFramActivity implements View.OnClickListener {

    Bundle bundle;
    private MQuery mq;
    private PopupWindow popWindow;
    View view;
    private ListView sort_list;
    private List<Sort> list2;
    private MyOrderPopAdapter pop_Adapter;
    private View pop_main;
    private PagerSlidingTabStrip tab;
    public ViewPager viewPager;
    private ArrayList<String> titles;
    /**
     * The page index taken from the "p" extra; it must be a numeric string or parseInt throws, and
     * it is reset to 0 after a popup choice.
     */
    private int p;
    /**
     * Static and read directly by MyOrderFragment when it builds requests. Each opening sets it
     * from "p": the order list ("0") starts on 淘宝, a state's tab (1 to 4) on the mall.
     */
    public static String orderType = "1";//1：淘宝 0：商城 2：京东 3：联盟

    FragmentManager fragmentManager;

    Fragment fragment = null;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fanli);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("我的订单");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.taobao_order).clicked(this);
        mq.id(R.id.mall_order).clicked(this);
        pop_main = findViewById(R.id.pop_view);
        // These four titles line up with the popup positions that the item listener maps to
        // orderType values.
        list2 = new ArrayList<Sort>();
        Sort s = new Sort("淘宝订单");
        list2.add(s);
        Sort s1 = new Sort("商城订单");
        list2.add(s1);
        Sort s2 = new Sort("京东订单");
        list2.add(s2);
        Sort s3 = new Sort("联盟订单");
        list2.add(s3);
        view = LayoutInflater.from(this).inflate(R.layout.pop_sort, null);

        p = Integer.parseInt(getIntent().getStringExtra("p"));
        // For example, p = 2 gives orderType "0", the button reads 商城订单, and the pager opens on
        // the third tab, 待发货.
        orderType = p == 0 ? "1" : "0";
        mq.id(R.id.taobao_order).text(list2.get(p == 0 ? 0 : 1).getTitle());

    }

    @Override
    public void initView() {
        titles = new ArrayList<String>();
        // The title count drives getCount, so the Taobao source has three pages and the others
        // have five.
        if (orderType.equals("1")) {
            titles.clear();
            titles.add("全部");
            titles.add("未结算");
            titles.add("已结算");
        } else {

            titles.clear();
            titles.add("全部订单");
            titles.add("待付款");
            titles.add("待发货");
            titles.add("待收货");
            titles.add("待评价");
        }

        fragmentManager = getSupportFragmentManager();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        viewPager = (ViewPager) findViewById(R.id.vPager);
        tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // A limit of 4 keeps all five possible pages alive once they have been created.
        viewPager.setOffscreenPageLimit(4);
        // A fresh adapter is installed on every call, so a popup choice rebuilds every page.
        viewPager.setAdapter(new MyAdapter(fragmentManager, titles));
        tab.setViewPager(viewPager);
        // Converts 15sp to pixels with the screen metrics before handing it to the tab strip.
        tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        viewPager.setCurrentItem(p);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.mall_order:
                // Highlights the mall button while the popup is open; the dismiss listener and
                // sort_tv both restore the normal look.
                mq.id(R.id.mall_order).background(R.drawable.s_return_right_on).textColor(ContextCompat.getColor(this, R.color.white));
                mq.id(R.id.taobao_order).background(R.drawable.s_return_left_off).textColor(ContextCompat.getColor(this, R.color.red));
                showPop();
                break;
            default:
                break;
        }
    }

    private void showPop() {
        // The popup, the list and the adapter are built once and reused. The adapter's starting
        // mark is index 0 when orderType is "1" and index 1 otherwise.
        if (popWindow == null) {
            popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popWindow.setFocusable(true);
        }
        if (sort_list == null) {
            sort_list = (ListView) view.findViewById(R.id.sort_list);
            pop_Adapter = new MyOrderPopAdapter(list2, this, orderType.equals("1") ? 0 : 1);
            sort_list.setAdapter(pop_Adapter);
        }
        // Re-set on every showPop; each new listener replaces the previous one.
        sort_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                popWindow.dismiss();
                // Leaves only the chosen position true in the adapter's isMap, so the list marks
                // one source.
                for (int i = 0; i < pop_Adapter.isMap.size(); i++) {
                    if (i == position) {
                        pop_Adapter.isMap.put(i, true);
                    } else {
                        pop_Adapter.isMap.put(i, false);
                    }
                }
                mq.id(R.id.mall_order).background(R.drawable.s_return_right_off).textColor(ContextCompat.getColor(MyOrderActivity.this, R.color.red));
                mq.id(R.id.taobao_order).background(R.drawable.s_return_left_on).textColor(ContextCompat.getColor(MyOrderActivity.this, R.color.white));
                mq.id(R.id.taobao_order).text(list2.get(position).getTitle());
                // Maps positions to orderType values: 0 gives "1", 1 gives "0", 2 gives "2" and 3
                // gives "3".
                if (position == 0) {
                    orderType = "1";
                } else if (position == 1) {
                    orderType = "0";
                } else {
                    orderType = String.valueOf(position);
                }

                // The rebuilt pager then starts on its first tab whichever source was picked.
                p = 0;
                initView();

                pop_Adapter.notifyDataSetChanged();

            }
        });
        TextView sort_tv = (TextView) view.findViewById(R.id.sort_tv);
        sort_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                mq.id(R.id.mall_order).background(R.drawable.s_return_right_off).textColor(ContextCompat.getColor(MyOrderActivity.this, R.color.red));
                mq.id(R.id.taobao_order).background(R.drawable.s_return_left_on).textColor(ContextCompat.getColor(MyOrderActivity.this, R.color.white));
            }
        });

        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the popup handle every touch in the normal way.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mq.id(R.id.mall_order).background(R.drawable.s_return_right_off).textColor(ContextCompat.getColor(MyOrderActivity.this, R.color.red));
                mq.id(R.id.taobao_order).background(R.drawable.s_return_left_on).textColor(ContextCompat.getColor(MyOrderActivity.this, R.color.white));
                pop_Adapter.notifyDataSetChanged();
            }
        });
        // A background drawable lets a touch outside the popup dismiss it, which also fires the
        // dismiss listener.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(pop_main);
    }

    public class MyAdapter extends FragmentPagerAdapter {
        List<String> _titles;

        public MyAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this._titles = titles;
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
         * Each page gets a new fragment whose "type" argument is its position as a string; the
         * bundle and fragment fields only hold the latest one.
         */
        @Override
        public Fragment getItem(int position) {
            bundle = new Bundle();
            fragment = new MyOrderFragment();
            bundle.putString("type", "" + position);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
