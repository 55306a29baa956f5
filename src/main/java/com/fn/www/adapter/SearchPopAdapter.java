/*
 * Keeps an on/off map keyed by position that starts all false for the list given to the
 * constructor. Each tap flips one entry and redraws, and getView colors each cell from the map.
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
import com.fn.www.enty.SearchList;

import java.util.HashMap;
import java.util.List;

/**
 * Choice cells of the search filter drawer (the goods sources, and the attributes 促销 / 包邮).
 * Every cell can be switched on and off on its own; isCheckMap holds the flag of each position and
 * is read by the screen when the filter is confirmed.
 */
public class SearchPopAdapter extends BaseAdapter {
    /**
     * Entries are created only in the constructor, and they are keyed by position, so they match
     * the list only while its order and size stay the same.
     */
    public HashMap<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    List<SearchList> list;
    Activity activity;
    ViewHolder holder;

    public SearchPopAdapter(List<SearchList> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // The list must be non-null here; seeding every position with false makes each cell start
        // unselected.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_pop, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getName());
        // Both branches set text and background colors, so a recycled cell never keeps the look of
        // its previous row.
        if (isChecked(position)) {
            holder.title.setTextColor(activity.getResources().getColor(R.color.bg_color_two));
            holder.title.setBackgroundColor(Color.parseColor("#FFF0E8"));
        } else {
            holder.title.setTextColor(Color.parseColor("#333333"));
            holder.title.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the captured position, so each tap flips the row it was bound for;
                // notifyDataSetChanged then redraws the colors.
                isCheckMap.put(position, !isChecked(position));
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private boolean isChecked(int position) {
        // A position missing from the map counts as unchecked, which avoids unboxing a null
        // Boolean.
        return isCheckMap.get(position) != null && isCheckMap.get(position);
    }

    class ViewHolder {
        TextView title;
    }
}
