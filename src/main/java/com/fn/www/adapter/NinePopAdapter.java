/*
 * Shows Brand names in item_nine_pop cells and highlights the chosen one. The constructor seeds
 * isCheckMap with one entry per index, true only at index 0; getView reads the map on each bind,
 * so the screen changes the selection by editing the map and calling notifyDataSetChanged.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Brand;

import java.util.HashMap;
import java.util.List;

/**
 * The brand categories in the grid popup of BrandActivity. isCheckMap marks the category whose page
 * is chosen; the first one starts checked, as the pager starts on it. The screen handles the taps.
 */
public class NinePopAdapter extends BaseAdapter {
    public HashMap<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    List<Brand> list;
    Activity activity;
    ViewHolder holder;

    public NinePopAdapter(Activity activity, List<Brand> list) {
        this.activity = activity;
        this.list = list;
        // An empty list leaves the map empty, so no cell is highlighted.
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_nine_pop, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getNames());
        // A missing entry counts as unchecked; checked cells get white text on red, others text
        // #333333 on #F2F2F2, and both branches set both colours so recycled cells never keep the
        // old style.
        if (isCheckMap.get(position) != null && isCheckMap.get(position)) {
            holder.title.setTextColor(activity.getResources().getColor(R.color.white));
            holder.title.setBackgroundColor(activity.getResources().getColor(R.color.red));
        } else {
            holder.title.setTextColor(Color.parseColor("#333333"));
            holder.title.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
    }
}
