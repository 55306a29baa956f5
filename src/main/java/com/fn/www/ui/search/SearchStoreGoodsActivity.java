/*
 * Shows a store's goods page with two full-screen popups opened from the header: one lists five
 * sort orders and the other holds low and high price fields. Both popups drop down from pop_main
 * and are kept in the static popWindow field, so only the one opened last is held. onDestroy
 * dismisses that popup only when it was inflated for this activity.
 */
package com.fn.www.ui.search;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.adapter.SearchGridHomeAdapter;
import com.fn.www.adapter.SortAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.SearchList;
import com.fn.www.enty.Sort;
import com.fn.www.network.MQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：店铺商品列表页面
 */
public class SearchStoreGoodsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and outlives any one of them; cleared in
     * onDestroy.
     */
    public static PopupWindow popWindow;
    private MQuery mq;
    private List<SearchList> list;
    private SearchGridHomeAdapter adapter;
    private View pop_main;
    private TextView sort_tv;
    private Button ok;
    private ListView sort_list;
    private List<Sort> list2;
    private SortAdapter adapter2;
    private EditText low_price;
    private EditText high_price;
    public static int check;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_store_goods);
    }
    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.sort_ly).clicked(this);
        mq.id(R.id.screen_ly).clicked(this);
        pop_main = findViewById(R.id.pop_main);
    }
    @Override
    public void initView() {

    }

    @Override
    protected void onDestroy() {
        // The context check skips a popup stored by another instance. Clearing the field drops the
        // static reference to this activity's views.
        if (popWindow != null && popWindow.getContentView().getContext() == this) {
            popWindow.dismiss();
            popWindow = null;
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sort_ly:
                showPop();
                break;
            case R.id.screen_ly:
                showScreen();
            default:
                break;
        }
    }

    /**
     * 排序
     */
    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_sort, null);
        // MATCH_PARENT in both directions lets the popup fill the area below pop_main, and the
        // last argument makes it focusable.
        popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);
        sort_list = view.findViewById(R.id.sort_list);
        sort_tv = view.findViewById(R.id.sort_tv);
        // Tapping sort_tv closes the popup without choosing an order.
        sort_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
            }
        });
        // Rebuilt each time the popup opens, so the five rows always appear in this order.
        list2 = new ArrayList<>();
        Sort s = new Sort("销售排序");
        list2.add(s);
        Sort s1 = new Sort("上架时间");
        list2.add(s1);
        Sort s2 = new Sort("收藏排序");
        list2.add(s2);
        Sort s3 = new Sort("价格从高到低");
        list2.add(s3);
        Sort s4 = new Sort("价格从低到高");
        list2.add(s4);
        adapter2 = new SortAdapter(list2,SearchStoreGoodsActivity.this);
        sort_list.setAdapter(adapter2);
        // Returning false hands every touch on to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });
        // A background is needed for outside touches to dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(pop_main);
    }

    /**
     * 筛选
     */
    private void showScreen() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_screen, null);
        popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // A new layout is inflated on every opening, so prices typed earlier are not kept.
        low_price = view.findViewById(R.id.price1);
        high_price = view.findViewById(R.id.price2);
        sort_tv = view.findViewById(R.id.sort_tv);
        sort_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
            }
        });
        ok = view.findViewById(R.id.ok);
        // Both sort_tv and ok close the popup.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        // The popup must be focusable for its price fields to take keyboard input.
        popWindow.setFocusable(true);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(pop_main);
    }
}
