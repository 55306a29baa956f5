/*
 * Shows one order's details. On start it posts the order id and the user token to the order
 * details endpoint. The reply fills a list header with store, delivery time and status, a footer
 * with order number, address, contact, price, payment and invoice text, and the list body with the
 * order's state entries. initData must run before getData, because the request needs the id extra
 * and mq, and the reply needs the header, footer and list view that initData builds.
 */
package com.fn.www.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.OrderStateAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.MyOrder;
import com.fn.www.enty.OrderDetail;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class OrderdetailsActivity extends BaseActivity implements View.OnClickListener,
		NetAccess.NetAccessListener {
	private MQuery mq, aq, fq;
	private View headerView;
	private View footerView;
	private ListView listView;
	private OrderStateAdapter adapter;
	private List<MyOrder> list;
	private String status;
	private String id;
    /**
     * orderId and QQ are static, so they keep the values of the last order loaded in the process
     * until another reply replaces them, and other classes can read them.
     */
    public static String orderId;
	public static String QQ;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.layout_listview_with_title);
	}

	@Override
	public void initData() {

		headerView = LayoutInflater.from(this).inflate(
				R.layout.header_order_detail, null);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_order_detail, null);
		mq = new MQuery(this);
		aq = new MQuery(headerView);
		fq = new MQuery(footerView);
		mq.id(R.id.title).text("订单详情");
		mq.id(R.id.back).clicked(this);
		id = getIntent().getStringExtra("id");		
		listView = (ListView) findViewById(R.id.listview);
		// Header and footer are added before any adapter is set, since older Android versions
		// reject addHeaderView once an adapter is in place.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		status = getIntent().getStringExtra("status");

	}

	@Override
	public void initView() {
		getData();
	}

	public void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", Token.getToken(this));
		mq.request().setParams(map).setFlag("get")
				.byPost("https://api.shop.example/?mod=appapi&act=user&ctrl=OrderDetails", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onAccessComplete(boolean isSuccess, String result,
			VolleyError error, String flag) {
		if (flag.equals("get")) {
			if (NetResult.isSuccess(this, isSuccess, result, error)) {
				// The reply is read as an object whose data array holds the order, and only its
				// first element is used.
				JSONArray jsarr2 = JSONObject.parseObject(result).getJSONArray("data");
				JSONObject data = jsarr2.getJSONObject(0);

				OrderDetail orderDetail = JSON.parseObject(data.toJSONString(),OrderDetail.class);
				aq.id(R.id.store).text(orderDetail.getStorename());
				// The two peisong parts are joined with no separator into one delivery time text.
				aq.id(R.id.time).text(orderDetail.getPeisong_1() + orderDetail.getPeisong_2());
				aq.id(R.id.status).text(orderDetail.getStatus());
				aq.id(R.id.status_time).text(orderDetail.getCreateDate());

				fq.id(R.id.order_number).text(orderDetail.getOrderId());
				fq.id(R.id.time).text(orderDetail.getCreateDate());
				fq.id(R.id.address).text(orderDetail.getAddress());
				fq.id(R.id.name).text(orderDetail.getConsignee());
				fq.id(R.id.phone).text(orderDetail.getMobile());
				fq.id(R.id.price).text(getResources().getString(R.string.price) + orderDetail.getPayment());
				fq.id(R.id.payment).text(orderDetail.getPaymentType());
				fq.id(R.id.tv_invoice).text(orderDetail.getFapiao_1());
                fq.id(R.id.tv_geren).text(orderDetail.getFapiao_2());
                QQ = orderDetail.getQq();
                orderId = orderDetail.getId();
                // The state label shows the status passed in through the intent, while the status
                // view above shows the server's value.
                aq.id(R.id.state).text(status);

                // The state entries sit two levels down, at data[0].list[0].list, so only the
                // first inner list is shown.
                JSONArray jsarr3 = data.getJSONArray("list").getJSONObject(0).getJSONArray("list");

				list = JSON.parseArray(jsarr3.toJSONString(),MyOrder.class);
				adapter = new OrderStateAdapter(this, list);
				listView.setAdapter(adapter);
			}
		}
	}
}
