/*
 * Binds HisBaby goods to item_his_baby rows. Each row shows an image loaded by Glide with a
 * loading placeholder, the title, the price, the struck-through original price and the monthly
 * sales, and a click on it opens the goods detail by id. The five views are cached in a ViewHolder
 * set on the tag at inflate time.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.HisBaby;
import com.fn.www.utils.ActivityJump;

import java.util.List;

/**
 * Browse history: one viewed goods item per row. A row opens the goods detail again (only the
 * shop's own goods are recorded as footmarks).
 */
public class HisBabyAdapter extends BaseAdapter {
    List<HisBaby> list;
    Activity activity;
    ViewHolder holder;

    public HisBabyAdapter(List<HisBaby> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_his_baby, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.goods_title);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.cost_price = (TextView) convertView.findViewById(R.id.cost_price);
            holder.sales = (TextView) convertView.findViewById(R.id.sales);
            // The original price is shown struck through.
            holder.cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HisBaby item = list.get(position);
        // The placeholder is shown while the image loads, in place of whatever a recycled row
        // showed before.
        Glide.with(activity).load(item.getGoods_img()).placeholder(R.mipmap.bg_loading_image).dontAnimate().into(holder.img);
        holder.title.setText(item.getGoods_title());
        // Prices and sales are prefixed as given: price 9.9 shows as ¥9.9, and sales 120 shows as
        // 月销120.
        holder.price.setText("¥" + item.getGoods_price());
        holder.cost_price.setText("¥" + item.getGoods_cost_price());
        holder.sales.setText("月销" + item.getGoods_sales());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods id is read from the list at tap time, using the final position.
                ActivityJump.toGoodsDetail(activity, list.get(position).getId());
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView cost_price;
        TextView sales;
    }
}
