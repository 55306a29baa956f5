/*
 * Binds FeedBackPop entries to item_pay_way rows and draws each row's check mark from isCheckMap.
 * The constructor seeds one entry per index with only index 0 true, and getView reads the map on
 * every bind, so a selection change made by the screen shows after notifyDataSetChanged.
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
import java.util.Map;

/**
 * Payment ways (icon, name, check mark). isCheckMap holds the checked flag per position; the
 * screens clear it and set the tapped row themselves. The first row starts checked.
 */
public class PayWayAdapter extends BaseAdapter {
    List<FeedBackPop> list;
    Activity activity;
    ViewHolder holder;
    /**
     * Keys are row positions and values the checked flags; a missing key counts as unchecked in
     * getView.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    public PayWayAdapter(List<FeedBackPop> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // E.g. three ways give {0:true, 1:false, 2:false}; an empty list leaves the map empty and
        // nothing checked.
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, i == 0);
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pay_way, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.check = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getImg is used as a drawable resource id and getTitle as the shown name.
        holder.img.setImageResource(list.get(position).getImg());
        holder.name.setText(list.get(position).getTitle());
        Boolean checked = isCheckMap.get(position);
        // Both images are set explicitly because a recycled row may still show the other mark.
        if (checked != null && checked) {
            holder.check.setImageResource(R.mipmap.check_on);
        } else {
            holder.check.setImageResource(R.mipmap.check_off);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
        ImageView check;
    }
}
