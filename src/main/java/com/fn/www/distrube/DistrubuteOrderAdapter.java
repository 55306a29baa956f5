/*
 * Binds a List<DistributeOrder> to item_distrube_order rows with a tag-held ViewHolder of eight
 * views. Text is set through a per-call MQuery, the goods picture is loaded by Glide into the
 * row's ImageView, and createDate is turned from unix seconds into yyyy-MM-dd HH:mm:ss inline, as
 * CommissionAdapter does in formatTime.
 */
package com.fn.www.distrube;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.network.MQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 分销订单: one row per order, with the order number, status, goods picture, title and price, the
 * buyer, the commission and the time.
 */
public class DistrubuteOrderAdapter extends BaseAdapter {
    Activity activity;
    List<DistributeOrder> list;
    ViewHolder holder;
    MQuery mq;

    public DistrubuteOrderAdapter(List<DistributeOrder> list, Activity activity) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new MQuery is made for every bind; the field only refers to the current call's query.
        mq = new MQuery(activity);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_distrube_order, parent, false);
            holder.order_num = (TextView) convertView.findViewById(R.id.order_number);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.goods_title);
            holder.price = (TextView) convertView.findViewById(R.id.goods_price);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            holder.commission = (TextView) convertView.findViewById(R.id.commission);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DistributeOrder item = list.get(position);
        mq.id(holder.order_num).text("订单号：" + item.getOrderId());
        mq.id(holder.status).text(item.getStatus());
        // Glide.with(activity) ties the load to the activity's lifecycle, and into on a recycled
        // view replaces any load still pending for its previous row, so a late picture does not
        // land on another order; dontAnimate skips the cross-fade.
        Glide.with(activity).load(item.getGoods_img()).dontAnimate().into(holder.img);
        mq.id(holder.title).text(item.getGoods_title());
        // Labels are joined to the raw text: price "9.9" shows as ￥9.9 and commission "1.2" as
        // 佣金：1.2元.
        mq.id(holder.price).text("￥" + item.getGoods_price());
        mq.id(holder.nick_name).text("买家：" + item.getNickname());
        mq.id(holder.commission).text("佣金：" + item.getCommission() + "元");
        try {
            // Inside the try so that a null or non-numeric createDate, which makes Long.parseLong
            // throw, falls back to showing the raw text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createDate holds unix seconds as text.
            mq.id(holder.time).text(sdf.format(new Date(Long.parseLong(item.getCreateDate()) * 1000L)));
        } catch (Exception e) {
            mq.id(holder.time).text(item.getCreateDate());
        }
        return convertView;
    }

    class ViewHolder {
        TextView order_num;
        TextView status;
        ImageView img;
        TextView title;
        TextView price;
        TextView nick_name;
        TextView commission;
        TextView time;
    }
}
