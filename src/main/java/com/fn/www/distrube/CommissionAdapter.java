/*
 * Binds a List<Commission> to item_commission rows. Each getView builds a new MQuery on the
 * activity and uses it to fill the five TextViews held in the row's ViewHolder; formatTime turns
 * createDate into a readable time and falls back to the raw text.
 */
package com.fn.www.distrube;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.network.MQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 佣金来源: one row per commission, with the member, the order number, the amount, the status and
 * the time.
 */
public class CommissionAdapter extends BaseAdapter {
    Activity activity;
    List<Commission> list;
    ViewHolder holder;
    MQuery mq;

    public CommissionAdapter(List<Commission> list, Activity activity) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_commission, parent, false);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            holder.order_num = (TextView) convertView.findViewById(R.id.order_number);
            holder.commission = (TextView) convertView.findViewById(R.id.commission);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Commission item = list.get(position);
        mq.id(holder.nick_name).text(item.getNickname());
        mq.id(holder.order_num).text("订单号：" + item.getOrderId());
        // The amount is joined as sent: commission "3.50" shows as +3.50元.
        mq.id(holder.commission).text("+" + item.getCommission() + "元");
        mq.id(holder.status).text(item.getStatus());
        mq.id(holder.time).text(formatTime(item.getCreateDate()));
        return convertView;
    }

    /**
     * Unix seconds as text to "yyyy-MM-dd HH:mm:ss"; a value that is not a number is shown as it
     * is.
     */
    private String formatTime(String seconds) {
        try {
            // A new SimpleDateFormat per call; it uses the device's default time zone and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Seconds times 1000 gives the milliseconds Date expects, so "1500000000" becomes
            // 1500000000000. A null or non-numeric value makes parseLong throw, and the catch
            // returns the text unchanged.
            return sdf.format(new Date(Long.parseLong(seconds) * 1000L));
        } catch (Exception e) {
            return seconds;
        }
    }

    class ViewHolder {
        TextView nick_name;
        TextView order_num;
        TextView commission;
        TextView status;
        TextView time;
    }
}
