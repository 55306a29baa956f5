/*
 * Shows the detail of one source order, taking its id and a status label from the starting intent.
 * initData must run before initView, because it attaches the header and footer and reads the id
 * that getData posts. The reply's first data object fills the header and the footer through
 * separate MQuery instances. It also publishes the contact QQ and the order id as statics here and
 * on OrderdetailsActivity. Its nested list of order lines goes to an OrderStateAdapter.
 */
package com.fn.www.seller.order;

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
import com.fn.www.ui.order.OrderdetailsActivity;

import java.util.HashMap;
import java.util.List;

public class SourceDetailsActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

	private MQuery mq;
	/**
	 * Rooted at the header view, while fq below is rooted at the footer, so both can reach a view
	 * with the same id, such as time.
	 */
	private MQuery aq;
	private MQuery fq;
	private String id;
	private ListView listView;
	private OrderStateAdapter adapter;
	private List<MyOrder> list;
	private String status;
	private View headerView;
	private View footerView;
	/**
	 * Static, so these values are shared beyond this instance, and each successful load overwrites
	 * them.
	 */
	public static String QQ;
	public static String orderId;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.layout_listview_with_title);
	}

	@Override
	public void initData() {
		headerView = LayoutInflater.from(this).inflate(R.layout.header_order_detail, null);
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_order_detail, null);
		mq = new MQuery(this);
		aq = new MQuery(headerView);
		fq = new MQuery(footerView);
		mq.id(R.id.title).text("订单详情");
		mq.id(R.id.back).clicked(this);
		id = getIntent().getStringExtra("id");
		listView = (ListView) findViewById(R.id.listview);
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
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
		mq.request()
			.setParams2(map)
			.setFlag("get")
			.byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=sourceOrderDetail", this);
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
	public void onAccessComplete(boolean isSuccess, String object,
			VolleyError error, String flag) {
		if (flag.equals("get")) {
			if (NetResult.isSuccess(this, isSuccess, object, error)) {
				// Only the first object of the "data" array is read; an empty array would make
				// getJSONObject(0) throw.
				JSONObject data = JSONObject.parseObject(object).getJSONArray("data").getJSONObject(0);
				OrderDetail orderDetail = JSON.parseObject(data.toJSONString(), OrderDetail.class);
				aq.id(R.id.store).text(orderDetail.getStorename());
				aq.id(R.id.time).text(orderDetail.getPeisong_1() + orderDetail.getPeisong_2());
				aq.id(R.id.status).text(orderDetail.getStatus());
				aq.id(R.id.status_time).text(orderDetail.getCreateDate());
				fq.id(R.id.order_number).text(orderDetail.getOrderId());
				fq.id(R.id.time).text(orderDetail.getCreateDate());
				fq.id(R.id.address).text(orderDetail.getAddress());
				fq.id(R.id.name).text(orderDetail.getConsignee());
				fq.id(R.id.phone).text(orderDetail.getMobile());
				// The amount is appended to the R.string.price text as plain string concatenation.
				fq.id(R.id.price).text(getResources().getString(R.string.price) + orderDetail.getPayment());
				fq.id(R.id.payment).text(orderDetail.getPaymentType());
				fq.id(R.id.tv_invoice).text(orderDetail.getFapiao_1());
				fq.id(R.id.tv_geren).text(orderDetail.getFapiao_2());
				// OrderStateAdapter reads the contact QQ and the id to cancel from OrderdetailsActivity.
				OrderdetailsActivity.QQ = QQ = orderDetail.getQq();
				OrderdetailsActivity.orderId = orderId = orderDetail.getId();
				// This label comes from the intent's status, not from the reply; the reply's
				// status goes to R.id.status above.
				aq.id(R.id.state).text(status);
				// Order lines sit two levels down, in data[0].list[0].list.
				JSONArray jsarr3 = data.getJSONArray("list").getJSONObject(0).getJSONArray("list");
				list = JSON.parseArray(jsarr3.toJSONString(), MyOrder.class);
				adapter = new OrderStateAdapter(this, list);
				listView.setAdapter(adapter);
			}
		}
	}
}
