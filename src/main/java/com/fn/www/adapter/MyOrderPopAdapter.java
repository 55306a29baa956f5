/*
 * Shows Sort titles in item_order_pop rows and marks which one is selected. The constructor seeds
 * isMap with one entry per list index, true only at the checked index; getView reads that map on
 * each bind to colour the title and show or hide the check image, so a change to isMap appears
 * after notifyDataSetChanged.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Sort;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of the order-source popup on MyOrderActivity (淘宝 / 商城 / 京东 / 联盟 订单). isMap holds the
 * checked flag of every row; the screen sets it on a pick, and the row of the source that the screen
 * opened on starts checked.
 */
public class MyOrderPopAdapter extends BaseAdapter {
    public HashMap<Integer, Boolean> isMap = new HashMap<Integer, Boolean>();
    List<Sort> list;
    Activity activity;
    ViewHolder holder;

    public MyOrderPopAdapter(List<Sort> list, Activity activity, int checked) {
        this.list = list;
        this.activity = activity;
        // E.g. four rows with checked 2 give {0:false, 1:false, 2:true, 3:false}; a checked index
        // outside the list, such as -1, leaves every row unchecked.
        for (int i = 0; i < list.size(); i++) {
            isMap.put(i, i == checked);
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
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_order_pop, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.check = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getTitle());
        // A position with no entry in the map, such as a row added after construction, counts as
        // unchecked.
        boolean checked = isMap.get(position) != null && isMap.get(position);
        // Colour and check visibility are set in both states, as a recycled row may come from a
        // checked one.
        holder.title.setTextColor(checked ? activity.getResources().getColor(R.color.red) : Color.parseColor("#333333"));
        holder.check.setVisibility(checked ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView check;
    }
}
