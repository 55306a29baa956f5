/*
 * Shows one takeout store's goods as a category list on the left and a sectioned goods list on the
 * right, kept in step in both directions. initData sends a goods request and a cart request. The
 * goods reply builds both adapters, collects each category's goods into a nested list, and then
 * wires the two lists together in initGrid. The cart reply hands the cart entries to the right
 * adapter; since either reply can come first, the goods branch also applies a cart list that
 * arrived earlier. When the intent's is_open is "0", a centered popup offers to stay or leave.
 */
package com.fn.www.ui.takeout;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.TakeOutLeftAdapter;
import com.fn.www.adapter.TakeOutRightAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.CarPop;
import com.fn.www.enty.TakeOutLeft;
import com.fn.www.enty.TakeOutRight;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;
import com.fn.www.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 外卖店铺的商品页面
 */
public class TakeoutStoreActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private ListView left_listview;
    private PinnedHeaderListView right_listview;
    private String cid;
    private String store_id;
    private TakeOutLeftAdapter leftAdapter;
    private TakeOutRightAdapter rightAdapter;
    private List<TakeOutRight> right_list = new ArrayList<>();
    private List<TakeOutLeft> left_list;
    /**
     * One goods list per category, in the same order as left_list; index i is section i of the
     * right adapter.
     */
    private List<List<TakeOutRight>> list = new ArrayList<>();
    /**
     * Cleared by a left-row tap so the scroll event from that jump does not reselect left rows;
     * the next scroll event sets it back to true.
     */
    private boolean isScroll = true;
    private String is_open;
    private PopupWindow popWindow;
    View view;
    private List<CarPop> carPopList;
    private TextView cancel, ok;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_takeout_store);

    }

    @Override
    public void initData() {
        cid = getIntent().getStringExtra("cid");
        store_id = getIntent().getStringExtra("store_id");
        mq = new MQuery(this);
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        left_listview = (ListView) findViewById(R.id.left_listview);
        right_listview = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
        is_open = getIntent().getStringExtra("is_open");
        getData();
        getCar();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("store_id", store_id);
        map.put("token", Token.getToken(this));
        mq.request()
                .setFlag("left")
                .setParams(map)
                .byPost("https://shop.example/?mod=appapi&act=shop&ctrl=gettakeoutgoods", this);
    }

    private void getCar() {
        HashMap<String, String> map = new HashMap<>();
        map.put("store_id", store_id);
        map.put("token", Token.getToken(this));
        mq.request()
                .setFlag("car")
                .setParams(map)
                .byPost("https://shop.example/?mod=appapi&act=shoppingcart", this);
    }

    @Override
    public void initView() {

    }

    private void initGrid() {
        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isScroll = false;
                // Only the tapped category stays selected.
                for (int i = 0; i < left_list.size(); i++) {
                    if (i == position) {
                        left_list.get(i).setIs_selected(true);
                    } else {
                        left_list.get(i).setIs_selected(false);
                    }
                }
                leftAdapter.notifyDataSetChanged();
                // Each section takes one header row plus its items: with sections of 3 and 2
                // items, tapping the third category gives (3+1)+(2+1)=7.
                int rightSection = 0;
                for (int i = 0; i < position; i++) {
                    rightSection += rightAdapter.getCountForSection(i) + 1;
                }
                right_listview.setSelection(rightSection);

            }
        });
        // The first category starts selected; an empty category list throws here, and the caller's
        // catch drops the error.
        left_list.get(0).setIs_selected(true);

        right_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            // y holds the last synced section, x the section just found, and z the row the left
            // list was last scrolled to.
            int y = 0;
            int x = 0;
            int z = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isScroll) {


                    for (int i = 0; i < list.size(); i++) {
                        // The category whose section holds the first visible right row becomes the
                        // selected one.
                        if (i == rightAdapter.getSectionForPosition(right_listview.getFirstVisiblePosition())) {
                            left_list.get(i).setIs_selected(true);
                            x = i;
                        } else {
                            left_list.get(i).setIs_selected(false);
                        }
                    }

                    // The left list is redrawn and moved only when the section changes, not on
                    // every scroll event.
                    if (x != y) {
                        leftAdapter.notifyDataSetChanged();
                        y = x;
                        // When the selected row reaches the last visible left row, the left list
                        // moves 3 rows forward; when it is the first visible row, it moves 1 back.
                        if (y == left_listview.getLastVisiblePosition()) {
                            z += 3;
                            left_listview.setSelection(z);
                        }
                        if (x == left_listview.getFirstVisiblePosition()) {
                            z -= 1;
                            left_listview.setSelection(z);
                        }
                        if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
                            left_listview.setSelection(130);
                        }
                    }
                    } else {
                        // This scroll came from a left-row tap, so syncing is skipped once and
                        // turned back on.
                        isScroll = true;
                    }

                }


        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("left") && NetResult.isSuccess(this, success, object, error)) {
                // Expects data as an array of categories, each carrying its goods list.
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                left_list = JSON.parseArray(jsarr.toJSONString(), TakeOutLeft.class);
                leftAdapter = new TakeOutLeftAdapter(this, left_list);
                left_listview.setAdapter(leftAdapter);
                //收集各分类下的商品列表
                for (TakeOutLeft s : left_list) {
                    // Each category's goods list is added in order, so sections match categories.
                    right_list = s.getList();
                    list.add(right_list);
                }

                rightAdapter = new TakeOutRightAdapter(left_list, list, this);
                right_listview.setAdapter(rightAdapter);
                // "0" shows the store-state popup.
                if ("0".equals(is_open)){
                    showState();
                }
                // Applies a cart list that arrived before this reply.
                if (carPopList != null) {
                    rightAdapter.setPopList(carPopList);
                    rightAdapter.notifyDataSetChanged();
                }
                // Run last because it uses both adapters and left_list.
                initGrid();
            }
            if (flag.equals("car") && NetResult.isSuccess(this, success, object, error)) {
                // Cart entries are read from the list under the first element of data.
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data").getJSONObject(0).getJSONArray("list");
                // Assigned before the adapter is touched, so if this reply comes first the list is
                // kept for the goods branch to apply.
                carPopList = JSON.parseArray(jsarr.toJSONString(), CarPop.class);
                rightAdapter.setPopList(carPopList);
                rightAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
        }

    }

    /**
     * Centered popup: cancel only closes it, and ok closes it and finishes the activity.
     */
    private void showState() {
        view = LayoutInflater.from(this).inflate(R.layout.pop_state, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        cancel = (TextView) view.findViewById(R.id.cancel);
        ok=(TextView)view.findViewById(R.id.ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                finish();
            }
        });
        // As in the payment popup, the window dims to 0.7 and onDismiss restores alpha 1.
        float bgAlpha = 0.7f;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);

    }

}
