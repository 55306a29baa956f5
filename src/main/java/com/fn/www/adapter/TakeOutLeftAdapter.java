/*
 * Binds a List<TakeOutLeft> to item_takeout_left rows and reuses row views through a tag-held
 * ViewHolder. The highlight comes entirely from each item's is_selected flag, so the selection
 * changes when the caller edits the flags and calls notifyDataSetChanged; the adapter keeps no
 * selected index of its own.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.TakeOutLeft;

import java.util.List;

/**
 * The goods categories on the left of a takeout store. The row whose is_selected is true (set by
 * the screen on a tap or while the goods list scrolls) is highlighted.
 */
public class TakeOutLeftAdapter extends BaseAdapter {
    Activity activity;
    List<TakeOutLeft> list;
    ViewHolder holder;

    public TakeOutLeftAdapter(Activity activity, List<TakeOutLeft> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before the categories
        // arrive.
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_takeout_left, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getCategory_name());
        // Both branches set background and text colour, because a recycled row may still carry the
        // colours of a previously selected category.
        if (list.get(position).isIs_selected()) {
            convertView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            holder.name.setTextColor(ContextCompat.getColor(activity, R.color.red));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            holder.name.setTextColor(ContextCompat.getColor(activity, R.color.title_color));
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
