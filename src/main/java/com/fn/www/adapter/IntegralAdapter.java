/*
 * Binds Integral entries to item_integral rows through a ViewHolder kept on the row's tag, writing
 * the detail, time1 and the amount text on each bind.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Integral;

import java.util.List;

/**
 * Rows of the capital detail list: what the entry was for, its time and its amount.
 */
public class IntegralAdapter extends BaseAdapter {
    private List<Integral> list;
    private Activity activity;
    private ViewHolder holder;

    /**
     * The arguments come activity first, then list, unlike several adapters here that take the
     * list first.
     */
    public IntegralAdapter(Activity activity, List<Integral> list) {
        this.activity = activity;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_integral, parent, false);
            holder = new ViewHolder();
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.interal = (TextView) convertView.findViewById(R.id.interal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.detail.setText(list.get(position).getDetail());
        // Only time1 is shown, and unlike the bill rows no second time part is joined in.
        holder.time.setText(list.get(position).getTime1());
        // The amount text is shown as given, with no currency prefix.
        holder.interal.setText(list.get(position).getInteral());
        return convertView;
    }

    class ViewHolder {
        TextView detail;
        TextView time;
        TextView interal;
    }
}
