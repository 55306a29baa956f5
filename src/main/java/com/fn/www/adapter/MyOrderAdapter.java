/*
 * Shows the user's orders and offers actions for each order, chosen by the status code from
 * getT(). getView resets the action buttons, then sets them up for the codes: "1" (pay or cancel),
 * "2" (a single label with no action), "3" (confirm receipt) and "4" (open CommentActivity).
 * Tapping a row opens OrderdetailsActivity. Cancel and confirm post requests through the MQuery
 * created on first inflation, tagged with flags that onAccessComplete switches on. The cancel path
 * relies on lastposition: the cancel tap sets it, itemsOnClick reads it to pick the order id, and
 * the reply handler reads it again to remove that row after the server reports success.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.fn.www.ui.order.CommentActivity;
import com.fn.www.ui.order.OrderdetailsActivity;
import com.fn.www.utils.PopupWindowCancel;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    Activity activity;
    List<MyOrder> list;
    ViewHolder holder;
    /**
     * Created on the first row inflation; CancelOrder and SureOrder use it, and both can only be
     * reached from a row that already exists.
     */
    MQuery mq;

    public MyOrderAdapter(List<MyOrder> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // list must be non-null here, since getCount reads its size without a guard.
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
        if (convertView == null) {
            mq = new MQuery(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_order, parent, false);
            holder = new ViewHolder();
            holder.store = (TextView) convertView.findViewById(R.id.store);
            holder.deliver = (TextView) convertView.findViewById(R.id.deliver);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.goods_title = (TextView) convertView.findViewById(R.id.goods_title);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.order_one = (TextView) convertView.findViewById(R.id.order_one);
            holder.order_two = (TextView) convertView.findViewById(R.id.order_two);
            holder.order_three = (TextView) convertView.findViewById(R.id.order_three);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Errors while filling the text and image are swallowed, so the action buttons below are
        // still set up.
        try {
            holder.store.setText(list.get(position).getStorename());
            holder.deliver.setText(list.get(position).getStatus());
            holder.goods_title.setText(list.get(position).getGoods_title());
            Glide.with(activity).load(list.get(position).getGoods_img())
                    .dontAnimate()
                    .into(holder.img);
            holder.price.setText(activity.getResources().getString(R.string.price) + list.get(position).getGoods_price());
            holder.count.setText("X" + list.get(position).getGoodsNum());
        } catch (Exception e) {

        }

        // A recycled row may still show another state's buttons and listeners.
        holder.order_two.setVisibility(View.VISIBLE);
        holder.order_three.setVisibility(View.VISIBLE);
        holder.order_one.setOnClickListener(null);
        holder.order_two.setOnClickListener(null);
        // The codes are checked one by one. A row has a single code, so at most one block applies,
        // and a code outside 1 to 4 keeps only the resets above.
        if (list.get(position).getT().equals("2")) {
            // Code "2" sets one label and attaches no listener, so tapping it does nothing.
            holder.order_one.setText("提醒发货");
            holder.order_two.setVisibility(View.GONE);
            holder.order_three.setVisibility(View.GONE);
        }
        if (list.get(position).getT().equals("4")) {
            // Code "4" changes order_two's text but gives it no listener. order_one opens the
            // comment screen with no extras.
            holder.order_one.setText("立即评价");
            holder.order_two.setText("查看物流");
            holder.order_three.setVisibility(View.GONE);

            holder.order_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CommentActivity.class);
                    activity.startActivity(intent);
                }
            });
        }

        if (list.get(position).getT().equals("3")) {
            holder.order_one.setText("确认收货");
            holder.order_two.setText("查看物流");
            holder.order_three.setText("延长收货");

            // Confirm receipt posts the row's id with flag "sure".
            holder.order_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SureOrder(list.get(position).getId());
                }
            });
        }
        if (list.get(position).getT().equals("1")) {
            holder.order_one.setText("立即付款");
            holder.order_two.setText("取消订单");
            holder.order_three.setVisibility(View.GONE);

            // Cancel stores the row index first, because itemsOnClick and the cancel reply both
            // read lastposition rather than the row.
            holder.order_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastposition = position;
                    popupWindowCancel = new PopupWindowCancel(activity, itemsOnClick);
                }
            });

            holder.order_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Payment uses the order number from getOrderId, not the row id used by cancel
                    // and confirm; the "1" is passed through to RequestUtils.
                    RequestUtils requestUtils=new RequestUtils(activity,list.get(position).getOrderId(),"1");
                    requestUtils.orderPay();
                }
            });
        }

        // Opens the details screen with the order id and its status text.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrderdetailsActivity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("status", list.get(position).getStatus());
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds a row's views so that a recycled row skips findViewById; it is stored as the row
     * view's tag.
     */
    class ViewHolder {
        TextView store;
        TextView deliver;

        ImageView img;
        TextView goods_title;
        TextView price;
        TextView count;

        TextView order_one;
        TextView order_two;
        TextView order_three;
    }


    /**
     * Dialog from the latest cancel tap; itemsOnClick dismisses it.
     */
    PopupWindowCancel popupWindowCancel;
    int lastposition;
    /**
     * Every button in the cancel dialog closes it; only R.id.ok goes on to cancel the order at
     * lastposition.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            popupWindowCancel.dismiss();

            switch (v.getId()) {
                case R.id.ok:
                    CancelOrder(list.get(lastposition).getId());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 取消订单
     */
    private void CancelOrder(String id) {
        // Sends the order id and token. Flag "cancel" makes onAccessComplete drop the row on
        // success.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("token", Token.getToken(activity));
        mq.request().setFlag("cancel").setParams(map).showDialog(false)
                .byPost("https://api.shop.example/?mod=appapi&act=user&ctrl=CancelOrder", this);
    }

    /**
     * 确认收货
     */
    private void SureOrder(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("token", Token.getToken(activity));
        mq.request().setFlag("sure").setParams(map).showDialog(false)
                .byPost("https://api.shop.example/?mod=appapi&act=settlement&ctrl=ConfirmReceipt", this);
    }

    /**
     * Dispatches replies by flag. For "cancel", a success removes the row at lastposition: tapping
     * cancel on row 2 and confirming removes index 2. For "get", the response's data array is
     * parsed into a new MyOrder list, which replaces the current one before the view is redrawn.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("cancel")) {
            if (NetResult.isSuccess(activity, success, object, error)) {
                list.remove(lastposition);
                notifyDataSetChanged();
            }
        }

        if (flag.equals("sure")) {
            if (NetResult.isSuccess(activity, success, object, error)) {

            }
        }

        if (flag.equals("get")) {
            if (NetResult.isSuccess(activity, success, object, error)) {
                JSONObject jsonobject = JSONObject.parseObject(object);
                JSONArray jsarr = jsonobject.getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), MyOrder.class);
                notifyDataSetChanged();
            }
        }
    }
}
