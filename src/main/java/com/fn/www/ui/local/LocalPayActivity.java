/*
 * Runs a pay-at-store flow for the shop named by the "store_id", "title" and "address" extras. The
 * user types a total and a part excluded from discounts, and the server returns the amount to pay.
 * Two text watchers check the fields, enable or disable the pay button and, when the inputs are
 * usable, request a quote tagged "price"; initView separately fetches the wallet balance tagged
 * "way". Tapping pay posts an order tagged "get", and its orderId opens a bottom popup offering
 * two payment methods, whose choice and the quoted price go to RequestUtils.
 */
package com.fn.www.ui.local;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.PayPopAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.databinding.ActivityLocalPayBinding;
import com.fn.www.enty.FeedBackPop;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 当地特色支付页面
 */

public class LocalPayActivity extends BaseActivity implements View.OnClickListener,
        NetAccess.NetAccessListener {
    private MQuery mq;
    private PopupWindow popWindow;
    private FrameLayout close;
    private LinearLayout go;
    private List<FeedBackPop> list = new ArrayList<>();
    private PayPopAdapter adapter;
    private ListView listView;
    /**
     * Selected payment method as text, "1" for the first popup row and "2" for the second, kept
     * across popups.
     */
    private String type = "1";
    /**
     * Wallet balance from the "way" reply, read when the popup builds its wallet row.
     */
    private String balance;
    private String store_id;
    /**
     * Set only by a "price" reply, and read by the popup's price label and its pay button.
     */
    private String price;
    private ActivityLocalPayBinding bind;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        bind = DataBindingUtil.setContentView(this, R.layout.activity_local_pay);
    }

    @Override
    public void initData() {
        store_id = getIntent().getStringExtra("store_id");

        bind.address.setText(getIntent().getStringExtra("address"));
        bind.go.setOnClickListener(this);
        // Paying stays off until the total field passes the checks in its watcher.
        bind.go.setClickable(false);
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        bind.allPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty or unreadable field, a total under 0.01 or a non-discounted part above
                // the total hides the computed price and disables paying.
                if (s.toString().equals("") || !atLeastCent(s.toString()) || noReduceExceedsTotal()) {
                    // Hides the last quote, since it no longer matches the input.
                    bind.priceLy.setVisibility(View.GONE);
                    bind.go.setTextColor(ContextCompat.getColor(LocalPayActivity.this, R.color.pay));
                    bind.go.setClickable(false);
                } else {
                    bind.go.setTextColor(ContextCompat.getColor(LocalPayActivity.this, R.color.white));
                    bind.go.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same three checks as onTextChanged, so a quote is requested exactly when the
                // button was just enabled; every passing keystroke sends a new request.
                if (!s.toString().equals("") && atLeastCent(s.toString()) && !noReduceExceedsTotal()) {
                    getPrice();
                }
            }
        });
        bind.noReducePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // If either field fails to parse, including an empty one, the exception skips
                    // both branches and the button keeps its state. For example, "120" against a
                    // total of "100" warns and returns before any quote is requested.
                    if (Double.parseDouble(s.toString()) > Double.parseDouble(bind.allPrice.getText().toString())) {
                        T.showMessage(LocalPayActivity.this, "不参与优惠金额不能大于总金额");
                        bind.go.setTextColor(ContextCompat.getColor(LocalPayActivity.this, R.color.pay));
                        bind.go.setClickable(false);
                        return;
                    } else {
                        bind.go.setTextColor(ContextCompat.getColor(LocalPayActivity.this, R.color.white));
                        bind.go.setClickable(true);
                    }
                } catch (Exception e) {

                }
                // The excluded part must itself be at least 0.01 here, so clearing it or typing 0
                // requests no new quote.
                if (!s.toString().equals("") && atLeastCent(s.toString()) &&
                        !bind.allPrice.getText().toString().equals("")) {
                    getPrice();
                }
            }
        });
    }

    @Override
    public void initView() {
        balance();
    }

    /**
     * True for any number of 0.01 or more. Smaller values and text that is not a number give
     * false: "0.01" gives true, while "0.009" and "abc" give false.
     */
    private static boolean atLeastCent(String s) {
        try {
            return !(Double.parseDouble(s) < 0.01);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A field that does not parse counts as not exceeding, so an empty excluded part lets the
     * total through: "" against "50" gives false, and "60" against "50" gives true.
     */
    private boolean noReduceExceedsTotal() {
        try {
            return Double.parseDouble(bind.noReducePrice.getText().toString())
                    > Double.parseDouble(bind.allPrice.getText().toString());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Posts the raw text of both fields with the login token, and the reply is handled under the
     * "price" flag.
     */
    private void getPrice() {

        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        map.put("store_id", store_id);
        map.put("sumprice", bind.allPrice.getText().toString());
        map.put("nprice", bind.noReducePrice.getText().toString());
        mq.request().setFlag("price").setParams(map).byPost("https://tb.mall.example" +
                "/?mod=appapi&act=characteristic&ctrl=PreferentialPayCalculation", this);

    }

    @Override
    public void onClick(View v) {
        // Only back and the pay button use this listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.go:
                pay();
                break;
        }
    }

    /**
     * 生成支付
     */
    private void pay() {
        // Sends the same fields as getPrice, so the order is built from the current inputs; its
        // "get" reply opens the payment popup.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        map.put("store_id", store_id);
        map.put("sumprice", bind.allPrice.getText().toString());
        map.put("nprice", bind.noReducePrice.getText().toString());
        mq.request().setFlag("get").showDialog(false).setParams(map).byPost("https://tb.mall.example" +
                "/?mod=appapi&act=characteristic&ctrl=PreferentialPay", this);
    }

    /**
     * 获取支付方式
     */
    private void balance() {
        HashMap<String, String> map = new HashMap<>();
        // Runs once from initView, and the reply's "money" value is kept in balance.
        mq.request().setParams2(map).setFlag("way").byPost("https://tb.mall.example/?mod=appapi&act=sellShop&ctrl=zftype", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        // Each branch tests its flag first, so NetResult.isSuccess runs only for the matching
        // reply.
        if (flag.equals("get") && NetResult.isSuccess(this, isSuccess, result, error)) {
            final String orderId = JSONObject.parseObject(result).getJSONObject("data").getString("orderId");
            showPop(orderId);
        }
        if (flag.equals("price") && NetResult.isSuccess(this, isSuccess, result, error)) {
            JSONObject jsonObject = JSONObject.parseObject(result).getJSONObject("data");
            // The price row appears again only when a quote arrives after the watcher hid it.
            bind.priceLy.setVisibility(View.VISIBLE);
            price = jsonObject.getString("payment");
            bind.price.setText(price);
        }
        if (flag.equals("way") && NetResult.isSuccess(this, isSuccess, result, error)) {
            JSONObject jsonObject = JSONObject.parseObject(result).getJSONObject("data");
            balance = jsonObject.getString("money");
        }
    }

    /**
     * 选择支付方式
     */
    private void showPop(final String orderId) {
        // A new popup is built on each call, so the views and listeners below are tied to this
        // orderId.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_pay, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        // Dims the activity window to 0.7 while the popup shows, and the dismiss listener restores
        // it to 1. With bgAlpha fixed at 0.7, the branch below always adds FLAG_DIM_BEHIND.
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
                // Returning false leaves every touch to the popup's normal handling.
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
        // With focusable set, a background drawable lets outside touches and the back key dismiss
        // the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.pop_style);

        close = (FrameLayout) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        //商品支付方式列表
        list.clear();
        // The list field is cleared above because it is reused across popups. The order here fixes
        // the positions: row 0 is the first method and row 1 the wallet, matching type "1" and
        // "2".
        FeedBackPop f = new FeedBackPop("支付宝", R.mipmap.alipay_seller);
        list.add(f);
        FeedBackPop f1 = new FeedBackPop("余额支付(剩余¥" + balance + "元)", R.mipmap.payc__wallet);
        list.add(f1);
        adapter = new PayPopAdapter(list, this);
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText("向" + getIntent().getStringExtra("title") + "支付");
        TextView goods_price = (TextView) view.findViewById(R.id.goods_price);
        goods_price.setText(getResources().getString(R.string.price) + "\t" + price);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter);

        // Preselects the row for the stored type, so a reopened popup shows the previous choice.
        if (type.equals("1")) {
            adapter.isCheckMap.put(0, true);
        } else {
            adapter.isCheckMap.put(1, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears every existing entry before marking the tapped row, so only that row
                // stays checked.
                Iterator<Map.Entry<Integer, Boolean>> i = adapter.isCheckMap.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = i.next();
                    entry.setValue(false);

                }
                adapter.isCheckMap.put(position, true);
                adapter.notifyDataSetChanged();
                // Row 0 becomes "1" and row 1 becomes "2".
                type = position + 1 + "";
            }
        });

        go = (LinearLayout) view.findViewById(R.id.go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pays with the orderId from the "get" reply, the selected type and the last
                // quoted price.
                RequestUtils requestUtils = new RequestUtils(LocalPayActivity.this, orderId, 3, type, price);
                requestUtils.orderPay();
            }
        });
        // The popup is anchored to the pop_main view at the bottom edge and animated with
        // pop_style.
        popWindow.showAtLocation((View) findViewById(R.id.pop_main),
                Gravity.BOTTOM, 0, 0);
    }
}
