/*
 * Builds the order-confirmation screen for the cart items passed in the launching Intent, and
 * sends three requests whose replies all come back through one callback, told apart by a flag
 * string. initData turns the items into a comma-joined id string, which both the price request and
 * order creation use. initView then sends the price, address and balance requests. The price reply
 * fills the footer totals, and the address reply preselects the first saved address; the address
 * picker can later replace it. Submitting needs an address id, and a successful create-order reply
 * opens a payment popup that reads the stored total, balance and chosen method.
 */
package com.fn.www.ui.takeout;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.PayPopAdapter;
import com.fn.www.adapter.SellerSureOrderAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.AddressManager;
import com.fn.www.enty.CarPop;
import com.fn.www.enty.CertainStore;
import com.fn.www.enty.FeedBackPop;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.person.AddressManagerActivity;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TakeOutSureOrderAcitivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener{
    /**
     * mq is built on the activity, aq on the inflated header and fq on the inflated footer;
     * address fields are set through aq and the totals through fq.
     */
    private MQuery mq, aq, fq;
    private SellerSureOrderAdapter adapter;
    private List<CarPop> list;
    private View headerView, footerView;
    private ListView listView;
    private List<AddressManager> list2;
    /**
     * Set from the first saved address or from the picker result; createOrder is only reached
     * while this is non-null and non-empty.
     */
    private String addressID;
    /**
     * Comma-joined cart item ids with no spaces, shared by getData and createOrder.
     */
    private String id;
    /**
     * Starts at 0, and each "get" reply adds every store subtotal to it.
     */
    private double price = 0;
    private FrameLayout close;
    private PopupWindow popWindow;
    private PayPopAdapter adapterpp;
    private ListView listViews;
    private List<FeedBackPop> lists = new ArrayList<>();
    private List<CertainStore> priceList;
    private LinearLayout go;
    /**
     * The total exactly as shown in the footer, reused for the popup label and the payment call.
     */
    private String prices;
    private String store_ids;
    private List<String> idList = new ArrayList<>();
    /**
     * Taken from the first store in the price reply only.
     */
    private double deliveryPrice;
    /**
     * Selected payment row as a 1-based string: "1" is the first row and "2" the second; row taps
     * update it.
     */
    private String types = "1";
    /**
     * Money string from the "way" reply, shown inside the balance row label of the payment popup.
     */
    private String balance;
    private String type;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seller_sure_order);
    }

    @Override
    public void initData() {
        // Header and footer are inflated without a parent and added before setAdapter, which older
        // Android versions require.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_send_order, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_send_order, null);
        mq = new MQuery(this);
        aq = new MQuery(headerView);
        fq = new MQuery(footerView);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.go).clicked(this);
        mq.id(R.id.title).text("提交订单");
        aq.id(R.id.store).text(getIntent().getStringExtra("store"));
        aq.id(R.id.address_ly).clicked(this);
        listView = (ListView) findViewById(R.id.listview);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        // The "list" extra must be present; a null value would throw in the loop below.
        list = (List<CarPop>) getIntent().getSerializableExtra("list");
        for (CarPop car : list) {
            idList.add(car.getId());
        }
        // The item list appears right away, whatever the address reply brings.
        adapter = new SellerSureOrderAdapter(this, list);
        listView.setAdapter(adapter);
        // Worked example: ids 12 and 7 give "[12, 7]", the substring drops the brackets to "12,
        // 7", and removing spaces yields "12,7"; an empty list gives "[]" and so "".
        id = idList.toString().substring(1, idList.toString().length() - 1).replaceAll(" ", "");

    }

    @Override
    public void initView() {
         // All three requests start together, so their replies can arrive in any order; each flag
         // branch only writes its own fields.
         getData();
        getAddress();
        balance();
    }

    /**
     * Posts the id string and token under flag "get"; the reply sets the delivery fee and total.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ids", id);
        map.put("token", Token.getToken(this));
        mq.request().setParams(map)
                .setFlag("get")
                .showDialog(false)
                .byPost("https://shop.example/?mod=appapi&act=shoppingcart&ctrl=placeorder", this);
    }

    /**
     * Fetches saved addresses under flag "address"; only the first one is used.
     */
    private void getAddress() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        mq.request()
                .setParams(map)
                .setFlag("address")
                .byPost("https://shop.example/?mod=appapi&act=user&ctrl=Receiptaddress", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.go:
                // Without an address id no order request is sent, and the user is prompted
                // instead.
                if (addressID!=null&&!addressID.equals("")){
                    createOrder();
                }else
                    T.showMessage(this, "请先选择收货地址!");
                break;
            case R.id.address_ly:
                // Opens the address picker with request code 3; onActivityResult accepts only
                // result code 4 from it.
                Intent intent = new Intent(this, AddressManagerActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("return_type", "0");
                startActivityForResult(intent, 3);
                break;
        }
    }

    /**
     * Creates the order for the same ids, with CashonDelivery fixed to "0"; the reply's order id
     * opens the payment popup.
     */
    private void createOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ids", id);
        map.put("CashonDelivery", "0");
        map.put("aid", addressID);
        map.put("token", Token.getToken(this));
        mq.request()
                .setFlag("pay")
                .setParams(map)
                .showDialog(false)
                .byPost("https://shop.example/?mod=appapi&act=settlement&ctrl=CreateOrder", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Any parse or index failure in any branch ends handling of that reply with a short message.
        try {
            // Expects data.store as an array of stores, each with postage and a sum_price string.
            if (flag.equals("get") && NetResult.isSuccess(this, success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONObject("data").getJSONArray("store");
                // An empty store array throws here, and the catch shows the failure message.
                deliveryPrice=jsarr.getJSONObject(0).getDouble("postage");
                priceList = JSON.parseArray(jsarr.toJSONString(), CertainStore.class);
                for (CertainStore c : priceList) {
                    price += Double.parseDouble(c.getSum_price());
                }
                // Both values go through Double.toString into BigDecimal so the sum is decimal:
                // 0.1 and 0.2 add to 0.3 rather than the double 0.30000000000000004.
                BigDecimal b1 = new BigDecimal(Double.toString(deliveryPrice));
                BigDecimal b2 = new BigDecimal(Double.toString(price));
                fq.id(R.id.deliver_price).text(""+deliveryPrice) ;
                fq.id(R.id.all_price).text(""+b1.add(b2).doubleValue());
                // Read back from the footer view so the popup and the payment call use the text
                // the user saw.
                prices = fq.id(R.id.all_price).getText().toString();
            }
            if (flag.equals("address") && NetResult.isSuccess(this, success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list2 = JSON.parseArray(jsarr.toJSONString(), AddressManager.class);
                // With no saved addresses, addressID keeps its prior value, and submit prompts
                // until one is picked.
                if (list2.size()!=0){
                    addressID=list2.get(0).getId();
                    aq.id(R.id.name).text(list2.get(0).getName());
                    aq.id(R.id.phone).text(list2.get(0).getMobile());
                    aq.id(R.id.address).text(list2.get(0).getSSX() + list2.get(0).getAddress());
                }
            }
            if (flag.equals("pay") && NetResult.isSuccess(this, success, object, error)) {
                // The order id comes from the first element of the data array.
                String orderId = JSONObject.parseObject(object).getJSONArray("data").getJSONObject(0).getString("orderId");
                showPop(orderId);
            }
            if (flag.equals("way") && NetResult.isSuccess(this, success, object, error)) {
                balance = JSONObject.parseObject(object).getJSONObject("data").getString("money");
            }
        }catch (Exception e){
            // Any thrown exception, including a missing key or an empty array, ends up here.
            T.showMessage(this, "数据加载失败");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker values replace the header fields and get label prefixes that the address reply
        // does not add.
        if (requestCode == 3 && resultCode == 4) {
            addressID = data.getStringExtra("id");
            aq.id(R.id.name).text("联系人：" + data.getStringExtra("name"));
            aq.id(R.id.phone).text("联系电话：" + data.getStringExtra("phone"));
            aq.id(R.id.address).text("收货地址：" + data.getStringExtra("address"));
        }
    }
    /**
     * Sends an empty parameter map through setParams2 with no token, under flag "way".
     */
    private void balance(){
        HashMap<String, String> map = new HashMap<>();
        mq.request()
                .setParams2(map)
                .setFlag("way")
                .byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=zftype",this);
    }

    /**
     * Builds the bottom payment popup for a created order; the total, balance and payment choice
     * come from fields set earlier.
     */
    private void showPop(String orderId) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_pay, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        // bgAlpha is fixed at 0.7, so the dim branch always runs; onDismiss sets alpha back to 1.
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
        // A non-null background lets the focusable popup close on outside touches and the back key
        // on older platform versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.pop_style);
        close = (FrameLayout) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // Cleared first so that opening the popup again does not repeat rows; row 0 is the first
        // method and row 1 the balance.
        lists.clear();
        FeedBackPop f = new FeedBackPop("支付宝", R.mipmap.alipay_seller);
        lists.add(f);
        FeedBackPop f1 = new FeedBackPop("余额支付(剩余¥" + balance + "元)", R.mipmap.payc__wallet);
        lists.add(f1);

        adapterpp = new PayPopAdapter(lists, this);
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText("向" + getIntent().getStringExtra("store") + "支付");
        TextView goods_price = (TextView) view.findViewById(R.id.goods_price);
        goods_price.setText(getResources().getString(R.string.price) + "\t" + prices);
        listViews = (ListView) view.findViewById(R.id.listview);
        listViews.setAdapter(adapterpp);

        // The saved choice is checked on open, so reopening keeps the last tapped row.
        if (types.equals("1")){
            adapterpp.isCheckMap.put(0,true);
        }else {
            adapterpp.isCheckMap.put(1,true);
        }

        listViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every existing check is cleared before the tapped row is set, which keeps
                // exactly one row checked.
                Iterator<Map.Entry<Integer, Boolean>> i = adapterpp.isCheckMap.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = i.next();
                    entry.setValue(false);
                }
                //点击的时拿到的position，把这个储存到集合中，根据位置来显示它的对勾
                adapterpp.isCheckMap.put(position, true);
                //调用notifyData() 更新适配器
                adapterpp.notifyDataSetChanged();
                // Position 0 becomes "1" and position 1 becomes "2", matching the check set above.
                types = (position + 1) + "";
            }
        });

        go = (LinearLayout) view.findViewById(R.id.go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id, the chosen method and the displayed total go to RequestUtils,
                // which performs the payment.
                RequestUtils requestUtils = new RequestUtils(TakeOutSureOrderAcitivity.this, orderId,3, types,prices);
                requestUtils.orderPay();
            }
        });
        // Anchored to the bottom of the R.id.pop_main view.
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM, 0, 0);
    }
}
