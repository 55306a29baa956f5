/*
 * Shows the user's coupons, choosing the row background and status badge from the coupon's usetype
 * text. Three usetype values are handled. The first two share the "on" coupon background and badge
 * and differ only in the badge text, while the third switches both to their "off" images. Each
 * handled case fills the same fields: price, details, title, validity period, the getFull_price
 * text and the status.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.CouponsUsable;

import java.util.List;

public class CouponsUsableAdapter extends BaseAdapter {
    private List<CouponsUsable> list;
    private Activity activity;
    private Viewholder holder;

    public CouponsUsableAdapter(Activity activity, List<CouponsUsable> list) {
        this.activity = activity;
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call, but a recycled row swaps it for the one stored in
        // its tag, so the fields bound below always belong to convertView.
        this.holder = new Viewholder();
        if (convertView == null) {
           convertView = LayoutInflater.from(activity).inflate(R.layout.item_couponsusable, parent, false);
            this.holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            this.holder.price = (TextView) convertView.findViewById(R.id.price);
            this.holder.use = (TextView) convertView.findViewById(R.id.tv_use);
            this.holder.exception = (TextView) convertView.findViewById(R.id.tv_exception);
            this.holder.time = (TextView) convertView.findViewById(R.id.time);
            this.holder.fill_use = (TextView) convertView.findViewById(R.id.tv_fill_use);
            this.holder.usetype = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(this.holder);
        } else {
            this.holder = (Viewholder) convertView.getTag();
        }
        // usetype must be non-null. A value matching none of the three branches leaves a recycled
        // row showing its previous coupon, or a new row showing its layout defaults.
        if (this.list.get(position).getUsetype().equals("待使用")) {
            this.holder.ll_bg.setBackgroundResource(R.mipmap.yh_couponbg_on);
            // The price gets a "￥" prefix, so a price of 10 shows "￥10".
            this.holder.price.setText("￥" + this.list.get(position).getPrice());
            this.holder.use.setText(this.list.get(position).getDiscount_details());
            this.holder.exception.setText(this.list.get(position).getDiscount_title());
            // The validity text is the prefix followed by the start and end times joined directly,
            // so start "A" and end "B" give the prefix plus "AB".
            this.holder.time.setText("有效期:" + this.list.get(position).getStart_time() + this.list.get(position).getEnd_time());
            this.holder.fill_use.setText(this.list.get(position).getFull_price());
            this.holder.usetype.setText(this.list.get(position).getUsetype());
            this.holder.usetype.setBackgroundResource(R.mipmap.yh_background);
        } else if (this.list.get(position).getUsetype().equals("已使用")) {
            this.holder.ll_bg.setBackgroundResource(R.mipmap.yh_couponbg_on);
            this.holder.price.setText("￥" + this.list.get(position).getPrice());
            this.holder.use.setText(this.list.get(position).getDiscount_details());
            this.holder.exception.setText(this.list.get(position).getDiscount_title());
            this.holder.time.setText("有效期:" + this.list.get(position).getStart_time() + this.list.get(position).getEnd_time());
            this.holder.fill_use.setText(this.list.get(position).getFull_price());
            this.holder.usetype.setText(this.list.get(position).getUsetype());
            this.holder.usetype.setBackgroundResource(R.mipmap.yh_background);
        } else if (this.list.get(position).getUsetype().equals("已过期")) {
            // Only this branch uses the off images, for both the coupon background and its status
            // badge.
            this.holder.ll_bg.setBackgroundResource(R.mipmap.yh_couponbg_off);
            this.holder.price.setText("￥" + this.list.get(position).getPrice());
            this.holder.use.setText(this.list.get(position).getDiscount_details());
            this.holder.exception.setText(this.list.get(position).getDiscount_title());
            this.holder.time.setText("有效期:" + this.list.get(position).getStart_time() + this.list.get(position).getEnd_time());
            this.holder.fill_use.setText(this.list.get(position).getFull_price());
            this.holder.usetype.setText(this.list.get(position).getUsetype());
            this.holder.usetype.setBackgroundResource(R.mipmap.yh_background_off);
        }
        return convertView;
    }

    class Viewholder {
        TextView exception;
        TextView fill_use;
        LinearLayout ll_bg;
        TextView price;
        TextView time;
        TextView use;
        TextView usetype;
    }
}
