/*
 * Confirms an order for goods reached from a supplier shop search, then creates the order and
 * starts payment. The order JSON passed in the "object" extra fills an expandable list of stores
 * and the footer totals. A token-authenticated request fetches the saved addresses, and the first
 * one fills the header. The header lets the user pick another address (request 3) or payment type
 * (request 2), and the choices come back through onActivityResult. Tapping ok requires an address
 * id, posts a create-order request flagged "souce", and passes the returned orderId and type to
 * RequestUtils.orderPay.
 */
package com.fn.www.seller.source;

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

/**供应铺子搜索进入的--确认订单页面
 *
 */
public class SourceGrOrderActivity  extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{

    /**
     * mq is bound to the activity, aq to the header view and fq to the footer view, so each id
     * lookup resolves inside the right view.
     */
    private MQuery mq,fq,aq;
    private String order;
    private ExpandableListView listview;
    private List<CertainStore> list;
    private List<AddressManager> list2;
    private CertainOrderAdapter adapter;
    private View header_view,footer_view;
    /**
     * Totals summed once in initView from each store's postage and sum_price, starting from zero.
     */
    private double postPrice = 0,price = 0;
    private String id;
    /**
     * Sent to PaymentAcyivity and RequestUtils. onActivityResult labels "1" with the first wording
     * and any other value as account balance.
     */
    private String type = "1";//默认是支付宝
    /**
     * Stays null until the address list loads or the user picks one. The ok button refuses to
     * create an order without it.
     */
    private String addressID;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_certain_order);
    }

    @Override
    public void initData() {
        order = this.getIntent().getStringExtra("object");
        id = this.getIntent().getStringExtra("id");
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("确认订单");
        listview = (ExpandableListView) this.findViewById(R.id.shopping_car_list);
        header_view = getLayoutInflater().inflate(R.layout.header_certain_order, null);
        footer_view = getLayoutInflater().inflate(R.layout.footer_certain_order, null);
        aq = new MQuery(header_view);
        fq = new MQuery(footer_view);
        fq.id(R.id.ok).clicked(this);
        aq.id(R.id.address_ly).clicked(this);
        aq.id(R.id.pay_ly).clicked(this);
        // Header and footer are added before initView sets the adapter, as older ListView versions
        // require.
        listview.addHeaderView(header_view);
        listview.addFooterView(footer_view);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        // The address request is asynchronous, so its response may arrive before or after the
        // parsing below.
        getData();
        try {
            JSONObject js = JSONObject.parseObject(order);
            JSONObject data = js.getJSONObject("data");
            JSONArray jsarr = data.getJSONArray("store");
            list = JSON.parseArray(jsarr.toJSONString(), CertainStore.class);
            adapter = new CertainOrderAdapter(this, list);
            listview.setAdapter(adapter);
            listview.setGroupIndicator(null);
            // Every store group is expanded, so its items show without a tap.
            for (int i = 0; i < list.size(); i++) {
                listview.expandGroup(i);
            }
            for (CertainStore c : list) {
                // The amounts arrive as strings. A non-numeric value throws, and the empty catch
                // leaves the footer text unset. Example: postages "5" and "0" with sums "99.5" and
                // "20" give price 119.50, delivery 5.00 and total 124.50.
                postPrice += Double.parseDouble(c.getPostage());
                price += Double.parseDouble(c.getSum_price());
            }
            // Always two decimals and at least one integer digit, so 0.5 prints as "0.50".
            DecimalFormat df = new DecimalFormat("######0.00");
            fq.id(R.id.price).text(getString(R.string.price) + df.format(price) + "元");
            fq.id(R.id.deliver_price).text(getString(R.string.price) + df.format(postPrice) + "元");
            fq.id(R.id.all_price).text(getString(R.string.price) + df.format(price + postPrice) + "元");
        } catch (Exception e) {
        }
    }

    private void getData() {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("token",Token.getToken(this));
        mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://mall.example/?mod=appapi&act=user&ctrl=Receiptaddress",this);
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ok:
                // A null or empty id shows the prompt instead of posting.
                if (addressID!=null&&!addressID.equals("")) {
                    createOrder1();
                } else {
                    T.showMessage(this,"请先选择收货地址!");
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.address_ly:
                intent = new Intent(this,AddressManagerActivity.class);
                intent.putExtra("type","1");
                intent.putExtra("return_type","0");
                // Expects result code 4, with id, name, phone and address extras.
                startActivityForResult(intent, 3);
                break;
            case R.id.pay_ly:
                intent = new Intent(this,PaymentAcyivity.class);
                intent.putExtra("type",type);
                // Expects result code 5, with the chosen type extra.
                startActivityForResult(intent, 2);
                break;
        }
    }

    /**
     * 创建订单
     */
    private void createOrder1() {
        HashMap<String,String> map = new HashMap<>();
        map.put("gid",id);
        map.put("CashonDelivery","0");
        map.put("aid",addressID);
        // The quantity is read from the "ed_num" extra at submit time.
        map.put("goods_number", this.getIntent().getStringExtra("ed_num"));
        map.put("token", Token.getToken(this));
        // The flag "souce" must match the branch in onAccessComplete.
        mq.request().setFlag("souce").setParams(map).showDialog(false).byPost("https://mall.example/?mod=appapi&act=sellShop&ctrl=createorder",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("get")) {
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject js = JSONObject.parseObject(object);
                    JSONArray jsarr = js.getJSONArray("data");
                    list2 = JSON.parseArray(jsarr.toJSONString(), AddressManager.class);
                    // The first saved address is taken as the default. An empty array makes get(0)
                    // throw, and the silent catch leaves addressID null, so ok then shows the
                    // prompt.
                    addressID = list2.get(0).getId();
                    aq.id(R.id.contact).text("联系人："+list2.get(0).getName());
                    aq.id(R.id.phone).text("联系电话："+list2.get(0).getMobile());
                    aq.id(R.id.address).text("收货地址："+list2.get(0).getSSX()+list2.get(0).getAddress());
                }
            }

            if (flag.equals("souce")) {
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject js = JSONObject.parseObject(object);
                    JSONObject data = js.getJSONObject("data");
                    String orderId = data.getString("orderId");
                    // Passes the new orderId and the chosen type, along with the code 4, to
                    // RequestUtils to start payment.
                    RequestUtils requestUtils = new RequestUtils(this, orderId, 4, type);
                    requestUtils.orderPay();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }
        // A picked address overwrites addressID and the header, replacing the default taken from
        // the list.
        if (requestCode == 3 && resultCode == 4) {
            addressID = data.getStringExtra("id");
            aq.id(R.id.contact).text("联系人："+data.getStringExtra("name"));
            aq.id(R.id.phone).text("联系电话："+data.getStringExtra("phone"));
            aq.id(R.id.address).text("收货地址："+data.getStringExtra("address"));
        }
        if (requestCode == 2 && resultCode == 5) {
            type = data.getStringExtra("type");
            if (type.equals("1")) {
                aq.id(R.id.pay_way).text("支付宝");
            } else {
                aq.id(R.id.pay_way).text("账户余额");
            }
        }
    }

}
