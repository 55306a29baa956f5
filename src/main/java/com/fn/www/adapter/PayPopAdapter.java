/*
 * Binds FeedBackPop entries to item_pay_pop rows and draws each row's check mark from isCheckMap.
 * The constructor gives every index an entry of false, so no row is checked until the screen sets
 * one; getView reads the map on each bind.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.FeedBackPop;

import java.util.HashMap;
import java.util.List;

/**
 * Payment ways in the pay popup: icon, title and a check mark. isCheckMap holds the checked
 * flag per row position; the screen sets it and calls notifyDataSetChanged.
 */
public class PayPopAdapter extends BaseAdapter {
    public HashMap<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    List<FeedBackPop> list;
    Activity activity;
    ViewHolder holder;

    public PayPopAdapter(List<FeedBackPop> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // Seeded only for the indices present at construction; e.g. three ways give {0:false,
        // 1:false, 2:false}.
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, false);
        }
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
        // Only without a recycled row is the layout inflated and its three views cached in the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pay_pop, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.check = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getImg is used as a drawable resource id.
        holder.img.setImageResource(list.get(position).getImg());
        holder.title.setText(list.get(position).getTitle());
        // Read as a Boolean and tested for null before unboxing, so a position with no entry shows
        // check_off rather than failing.
        Boolean checked = isCheckMap.get(position);
        holder.check.setImageResource(checked != null && checked ? R.mipmap.check_on : R.mipmap.check_off);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        ImageView check;
    }
}
