/*
 * Shows a buyer's orders as rows with store, status, goods image, price and count, plus up to
 * three action buttons chosen by the order's getT() code. getView binds each recycled row and
 * wires its buttons: code "1" offers pay and cancel, code "4" opens the comment screen, and a tap
 * on the row itself opens the order details. Cancelling goes through a PopupWindowCancel whose
 * handler, itemsOnClick, reads the order saved in lastorder and posts a cancel request. On
 * success, the shared onAccessComplete removes that order from list. Replies are told apart by
 * their flag string.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.MyOrder;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.seller.order.SourceDetailsActivity;
import com.fn.www.ui.order.CommentActivity;
import com.fn.www.utils.PopupWindowCancel;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class CaigouOroderGridAdapter extends BaseAdapter implements
		NetAccess.NetAccessListener {
	List<MyOrder> list;
	Activity activity;
	ViewHolder holder;
	/**
	 * mq is created only when getView inflates a new row, so the request methods below rely on at
	 * least one row having been drawn first.
	 */
	MQuery mq;
	/**
	 * This is the order whose cancel button was tapped last. Each cancel response hands back its
	 * own order in cancelorder.
	 */
	MyOrder lastorder;
	MyOrder cancelorder;
	PopupWindowCancel popupWindowCancel;

	public CaigouOroderGridAdapter(List<MyOrder> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row looks up its views once and keeps them in a ViewHolder tag; a reused row gets
		// them back from that tag.
		if (convertView == null) {
			mq = new MQuery(activity);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_my_order, parent, false);
			holder = new ViewHolder();
			holder.store = (TextView) convertView.findViewById(R.id.store);
			holder.deliver = (TextView) convertView.findViewById(R.id.deliver);

			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.goods_title = (TextView) convertView
					.findViewById(R.id.goods_title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.order_one = (TextView) convertView
					.findViewById(R.id.order_one);
			holder.order_two = (TextView) convertView
					.findViewById(R.id.order_two);
			holder.order_three = (TextView) convertView
					.findViewById(R.id.order_three);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding these fields is swallowed, so the rest of that row keeps
		// whatever the recycled view showed before.
		try {
			holder.store.setText(list.get(position).getStorename());
			holder.deliver.setText(list.get(position).getStatus());
			holder.goods_title.setText(list.get(position).getGoods_title());
			Glide.with(activity)
					.load(list.get(position).getGoods_img()).dontAnimate()
					.into(holder.img);
			// The price text is the R.string.price resource followed by the goods price; the count
			// shows "X" plus the number, so 3 gives "X3".
			holder.price.setText(activity.getResources().getString(R.string.price)
					+ list.get(position).getGoods_price());
			holder.count.setText("X" + list.get(position).getGoodsNum());
		} catch (Exception e) {
		}
		// A recycled row may still carry hidden buttons and listeners from another status, so both
		// are reset here. A code that matches none of the branches keeps this reset state, with
		// the labels left from the row's previous use.
		holder.order_two.setVisibility(View.VISIBLE);
		holder.order_three.setVisibility(View.VISIBLE);
		holder.order_one.setOnClickListener(null);
		holder.order_two.setOnClickListener(null);
		// For code "2" only the first button stays visible, and it has no listener because the
		// reset above cleared it.
		if (list.get(position).getT().equals("2")) {
			holder.order_one.setText("提醒发货");
			holder.order_two.setVisibility(View.GONE);
			holder.order_three.setVisibility(View.GONE);
		}
		if (list.get(position).getT().equals("4")) {
			holder.order_one.setText("立即评价");
			holder.order_two.setText("查看物流");
			holder.order_three.setVisibility(View.GONE);

			holder.order_one.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, CommentActivity.class);
					activity.startActivity(intent);
				}
			});
		}
		// For code "3" all three buttons show; the first gets a listener that does nothing and the
		// other two get none.
		if (list.get(position).getT().equals("3")) {
			holder.order_one.setText("确认收货");
			holder.order_two.setText("查看物流");
			holder.order_three.setText("延长收货");
			holder.order_one.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		if (list.get(position).getT().equals("1")) {
			holder.order_one.setText("立即付款");
			holder.order_two.setText("取消订单");
			holder.order_three.setVisibility(View.GONE);

			holder.order_two.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The order is stored before the popup opens because itemsOnClick has no
					// position of its own.
					lastorder = list.get(position);
					popupWindowCancel = new PopupWindowCancel(activity,
							itemsOnClick);
				}
			});
			// Pay hands RequestUtils the order's getOrderId(), while cancel sends getId().
			holder.order_one.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					RequestUtils requestUtils = new RequestUtils(activity,
							list.get(position).getOrderId(), 4, "1");
					requestUtils.orderPay();
				}
			});
		}
		// A tap anywhere else on the row opens SourceDetailsActivity with the order's id and
		// status as extras.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SourceDetailsActivity.class);
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("status", list.get(position).getStatus());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView store, deliver, goods_title, price, count, order_one,
				order_two, order_three;
		ImageView img;
	}

	private void CancelOrder(String tid) {
		// The order is copied now because lastorder is overwritten if another row's cancel is
		// tapped before this reply arrives. The listener passes the copy on through cancelorder,
		// then runs the shared handler under the "cancel" flag.
		final MyOrder order = lastorder;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", tid);
		map.put("token", Token.getToken(activity));
		mq.request().setFlag("cancel").setParams(map).showDialog(false)
				.byPost("https://shop.example/?mod=appapi&act=user&ctrl=CancelOrder", new NetAccess.NetAccessListener() {

					@Override
					public void onAccessComplete(boolean success, String object,
							VolleyError error, String flag) {
						cancelorder = order;
						CaigouOroderGridAdapter.this.onAccessComplete(success,
								object, error, flag);
					}
				});
	}

	private void SureOrder(String tid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", tid);
		map.put("token", Token.getToken(activity));
		// Confirm-receipt replies come back with flag "sure", and onAccessComplete takes no
		// further step on a successful one.
		mq.request().setFlag("sure").setParams(map).showDialog(false)
				.byPost("https://shop.example/?mod=appapi&act=settlement&ctrl=ConfirmReceipt", this);
	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		if (flag.equals("cancel")) {
			if (NetResult.isSuccess(activity, success, object, error)) {
				// Removal is by the order this request was sent for.
				list.remove(cancelorder);
				notifyDataSetChanged();
			}
		}
		if (flag.equals("sure")) {
			if (NetResult.isSuccess(activity, success, object, error)) {

			}
		}
		// A "get" reply replaces list outright with the orders parsed from the "data" array, so
		// the adapter stops holding the list it was built with.
		if (flag.equals("get")) {
			if (NetResult.isSuccess(activity, success, object, error)) {
				JSONObject json = JSONObject.parseObject(object);
				JSONArray jsarr = json.getJSONArray("data");
				list = JSON.parseArray(jsarr.toJSONString(), MyOrder.class);
				notifyDataSetChanged();
			}
		}
	}

	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			// 隐藏
			popupWindowCancel.dismiss();
			switch (v.getId()) {
			/* 取消订单 */
			case R.id.ok:

				CancelOrder(lastorder.getId());
				break;
			default:
				break;
			}
		}

	};
}
