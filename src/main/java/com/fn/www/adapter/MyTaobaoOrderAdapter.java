/*
 * Lists external shop orders together with their rebate text. getView fills each row from a
 * MyOrder: shop name, creation time, image, status, order number, goods info, and a rebate line
 * that depends on the status text and the fcommission value. Tapping a row builds a Taobao
 * order-detail page address from the order number and hands it to RequestUtils.showUrl.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.MyOrder;
import com.fn.www.network.MQuery;
import com.fn.www.utils.AppNameUtis;
import com.fn.www.utils.RequestUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的订单
 */
public class MyTaobaoOrderAdapter extends BaseAdapter {
    Activity activity;
    List<MyOrder> list;
    ViewHolder holder;
    MQuery mq;

    public MyTaobaoOrderAdapter(List<MyOrder> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // list must be non-null, since its size is read without a guard.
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
        // A new MQuery is made on each bind and used only to set text on this row's views via
        // id(...).text(...).
        mq = new MQuery(activity);
        // A fresh holder is made on each call but is replaced by the tagged one when a row is
        // recycled.
        holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_taobao_order, parent, false);

            holder.net_name = (TextView) convertView.findViewById(R.id.net_name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.fb = (TextView) convertView.findViewById(R.id.fb);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.transfer = (TextView) convertView.findViewById(R.id.transfer);
            holder.balance = (TextView) convertView.findViewById(R.id.balance);
            holder.is_followed = (TextView) convertView.findViewById(R.id.is_followed);
            holder.order_num = (TextView) convertView.findViewById(R.id.order_number);
            holder.title = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        mq.id(holder.net_name).text(list.get(position).getAds_name());
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createDate holds epoch seconds, and multiplying by 1000 gives milliseconds:
            // "1500000000" becomes 1500000000000 ms, formatted in the device's default time zone.
            // An unparseable value is ignored and the time text is left as it was.
            Long time = Long.parseLong(list.get(position).getCreateDate());
            String date = sdf.format(new Date(time * 1000L));
            mq.id(holder.time).text(date);
        }catch (Exception e){
        }
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
        mq.id(holder.transfer).text(list.get(position).getStatus());

        // The rebate line depends on the status text. In this first branch the coloured Spanned
        // from Html.fromHtml is set directly, so the colours show.
        if (list.get(position).getStatus().equals("未到账")){
            // A commission string of exactly "0" is shown as a pending message instead of a
            // number.
            if (list.get(position).getFcommission().equals("0")){
                holder.fb.setText(Html.fromHtml("<font color='#F53E7B'>返利待确认收货后确定</font>"));
            }else {
                holder.fb.setText(Html.fromHtml("<font color='#ff000000'>约</font><font color='#F53E7B'>" + list.get(position).getFcommission() + "</font><font color='#ff000000'></font>"));
            }
        }else if (list.get(position).getStatus().equals("待付款")){
            if (list.get(position).getFcommission().equals("0")){
                // In this branch and the last one, toString() drops the colour spans, leaving
                // plain text, and the rebate name from AppNameUtis is appended.
                holder.fb.setText(Html.fromHtml("<font color='#F53E7B'>返利待付款后确定</font>").toString()+ AppNameUtis.getFanliName());
            }else {
                holder.fb.setText(Html.fromHtml("<font color='#ff000000'>约</font><font color='#F53E7B'>" + list.get(position).getFcommission() + "</font><font color='#ff000000'></font>").toString()+ AppNameUtis.getFanliName());
            }
        }else {
            // Any status other than the two above shows the commission value with the rebate name
            // appended.
            holder.fb.setText(Html.fromHtml("<font color='#F53E7B'>" + list.get(position).getFcommission() + "</font><font color='#ff000000'></font>").toString()+AppNameUtis.getFanliName());
        }

        mq.id(holder.order_num).text("订单号："+list.get(position).getOrderId());
        mq.id(holder.title).text(list.get(position).getGoodsInfo());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestUtils requestUtils=new RequestUtils(activity);
                // The order number goes into the detail page's query string unchanged.
                requestUtils.showUrl("https://h5.m.taobao.com/mlapp/odetail.html?bizOrderId="+list.get(position).getOrderId()+"&archive=false&spm=a2141.7631731.0.i1");
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView net_name;
        TextView time;
        TextView fb;
        ImageView img;
        TextView transfer;
        TextView balance;
        TextView is_followed;
        TextView order_num;
        TextView title;
    }

}
