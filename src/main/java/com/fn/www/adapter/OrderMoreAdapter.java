/*
 * Binds OrderMore entries to item_order_more rows, one label each, recycling rows through a
 * ViewHolder kept as the view's tag; it sets no listeners of its own.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.OrderMore;

import java.util.List;

/**
 * Rows of the "更多" (more statuses) popup of the order tabs: one label per row. The popup's list
 * listener handles the picks.
 */
public class OrderMoreAdapter extends BaseAdapter {
    private Activity activity;
    private List<OrderMore> list;
    private ViewHolder holder;

    public OrderMoreAdapter(Activity activity, List<OrderMore> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows instead of failing.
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
        // Only a fresh row is inflated and has its TextView looked up; a recycled row takes it
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_order_more, parent, false);
            holder = new ViewHolder();
            holder.more_title = (TextView) convertView.findViewById(R.id.more_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The label is reset on every bind, so recycled rows show the current entry.
        holder.more_title.setText(list.get(position).getMore_title());
        return convertView;
    }

    class ViewHolder {
        TextView more_title;
    }
}
