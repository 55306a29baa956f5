/*
 * Shows the order-confirmation screen for an order passed in as JSON in the "object" extra. The
 * stores in it are listed in an expandable list, with a header for the address and payment method
 * and a footer for the totals and the confirm button. On start, the user's addresses are fetched
 * with the login token and the first one becomes the default. The user can then pick another
 * address (request 3) or another payment type (request 2). Confirming posts the order with the
 * "id" extra and the address id, then hands the returned orderId and the payment type to
 * RequestUtils.orderPay. Replies to both requests come back through one callback and are told
 * apart by their flags, "get" and "pay".
 */
package com.fn.www.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.CertainOrderAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.AddressManager;
import com.fn.www.enty.CertainStore;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.PaymentAcyivity;
import com.fn.www.ui.person.AddressManagerActivity;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

//确认订单
public class CertainOrderActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private MQuery aq;
    private View header_view;
    private ExpandableListView listview;
    private List<CertainStore> list;
    private CertainOrderAdapter adapter;
    private String order;
    /**
     * Running totals that initView builds by summing each store's postage and goods price.
     */
    private double postPrice = 0;
    private double price = 0;
    private View footer_view;
    private MQuery fq;
    private String id;
    /**
     * Set from the first fetched address or from the address picker; confirming is refused while
     * it is null or empty.
     */
    private String addressID;
    /**
     * Sent back to the payment picker and passed on to RequestUtils; "1" shows the Alipay label,
     * and any other value shows the account-balance label.
     */
    private String type = "1";//默认支付宝支付
    private List<AddressManager> list2;


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_certain_order);
    }

    @Override
    public void initData() {
        order = getIntent().getStringExtra("object");
        id = getIntent().getStringExtra("id");
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("确认订单");
        // The header and footer views below must exist before initView fills them, so this setup
        // has to run first.
        listview = (ExpandableListView) findViewById(R.id.shopping_car_list);
        header_view = getLayoutInflater().inflate(R.layout.header_certain_order, null);
        footer_view = getLayoutInflater().inflate(R.layout.footer_certain_order, null);
        aq = new MQuery(header_view);
        fq = new MQuery(footer_view);
        fq.id(R.id.ok).clicked(this);
        aq.id(R.id.address_ly).clicked(this);
        aq.id(R.id.pay_ly).clicked(this);
        listview.addHeaderView(header_view);
        listview.addFooterView(footer_view);
    }

    @Override
    public void initView() {
        // The address request only starts here; its reply arrives later in onAccessComplete under
        // the flag "get".
        getData();
        try {
            // Expects the shape {"data":{"store":[...]}}; a missing key or bad JSON jumps to the
            // empty catch, which leaves the list and the totals unfilled.
            JSONArray jsarr = JSONObject.parseObject(order).getJSONObject("data").getJSONArray("store");
            list = JSON.parseArray(jsarr.toJSONString(), CertainStore.class);
            adapter = new CertainOrderAdapter(this, list);
            listview.setAdapter(adapter);
            listview.setGroupIndicator(null);
            // Expands every store group so each item shows without a tap; the group arrow is
            // hidden just above.
            for (int i = 0; i < list.size(); i++) {
                listview.expandGroup(i);

            }
            for (CertainStore c : list) {
                // Postage and sum_price arrive as strings; a non-numeric value throws, and the
                // catch then skips the remaining totals and labels.
                postPrice += Double.parseDouble(c.getPostage());
                price += Double.parseDouble(c.getSum_price());
            }
            // The pattern always gives two decimals: goods 30 and 12.5 with postage 5 and 0 show
            // 42.50, 5.00 and 47.50.
            DecimalFormat df = new DecimalFormat("######0.00");
            fq.id(R.id.price).text(getString(R.string.price) + df.format(price) + "元");
            fq.id(R.id.deliver_price).text(getString(R.string.price) + df.format(postPrice) + "元");
            fq.id(R.id.all_price).text(getString(R.string.price) + df.format(price + postPrice) + "元");
        } catch (Exception e) {
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(CertainOrderActivity.this));
        // The flag "get" routes the reply to the address branch of onAccessComplete.
        mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://shop.example/?mod=appapi&act=user&ctrl=Receiptaddress", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // An order is only created once an address id is known; otherwise the user is
                // asked to choose a shipping address first.
                if (addressID == null || addressID.equals("")) {
                    T.showMessage(CertainOrderActivity.this, "请先选择收货地址!");
                } else {
                    createOrder();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.address_ly://收货人信息
                Intent intent = new Intent(this, AddressManagerActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("return_type", "0");
                // The picker is expected to answer with result code 4 and the extras id, name,
                // phone and address.
                startActivityForResult(intent, 3);
                break;
            case R.id.pay_ly://支付方式
                Intent intent2 = new Intent(this, PaymentAcyivity.class);
                intent2.putExtra("type", type);
                // The current type is sent along, and the reply is expected with result code 5.
                startActivityForResult(intent2, 2);
                break;
            default:
                break;
        }
    }

    private void createOrder() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ids", id);
        // Cash on delivery is always sent as "0".
        map.put("CashonDelivery", "0");
        map.put("aid", addressID);
        map.put("token", Token.getToken(CertainOrderActivity.this));
        mq.request().setFlag("pay").setParams(map).showDialog(false).byPost("https://shop.example/?mod=appapi&act=settlement&ctrl=CreateOrder", CertainOrderActivity.this);
    }

    @Override
    public void onAccessComplete(boolean sucess, String object, VolleyError error, String flag) {
        try {

            if (flag.equals("get") && NetResult.isSuccess(CertainOrderActivity.this, sucess, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list2 = JSON.parseArray(jsarr.toJSONString(), AddressManager.class);
                // The first address in the reply becomes the default; an empty array throws on
                // get(0), so the catch leaves addressID unset.
                addressID = list2.get(0).getId();
                aq.id(R.id.contact).text("联系人：" + list2.get(0).getName());
                aq.id(R.id.phone).text("联系电话：" + list2.get(0).getMobile());
                aq.id(R.id.address).text("收货地址：" + list2.get(0).getSSX() + list2.get(0).getAddress());
            }
            if (flag.equals("pay") && NetResult.isSuccess(CertainOrderActivity.this, sucess, object, error)) {
                // The new order id is read from the first element of the "data" array.
                String orderId = JSONObject.parseObject(object).getJSONArray("data").getJSONObject(0).getString("orderId");
                RequestUtils requestUtils = new RequestUtils(CertainOrderActivity.this, orderId, type);
                requestUtils.orderPay();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 on request 1 closes this screen.
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }
        if (requestCode == 3 && resultCode == 4) {//收货人信息
            // The id is kept for createOrder, and the other extras only fill the header text.
            addressID = data.getStringExtra("id");
            aq.id(R.id.contact).text("联系人：" + data.getStringExtra("name"));
            aq.id(R.id.phone).text("联系电话：" + data.getStringExtra("phone"));
            aq.id(R.id.address).text("收货地址：" + data.getStringExtra("address"));
        }
        if (requestCode == 2 && resultCode == 5) {//支付方式
            type = data.getStringExtra("type");
            if (type.equals("1")) {
                aq.id(R.id.pay_way).text("支付宝");
            } else {
                aq.id(R.id.pay_way).text("账户余额");
            }
        }
    }

}
