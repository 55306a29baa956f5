/*
 * Binds MyMessage entries to item_my_message rows of three text views, recycling rows through a
 * ViewHolder stored in the view tag. The adapter sets no listeners and keeps the given list by
 * reference, so changes to it show after notifyDataSetChanged.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.MyMessage;

import java.util.List;

/**
 * Message center rows: title, time and text of each message.
 */
public class MyMessageAdapter extends BaseAdapter {
    List<MyMessage> list;
    Activity activity;
    ViewHolder holder;

    public MyMessageAdapter(List<MyMessage> list, Activity activity) {
        this.list = list;
        this.activity = activity;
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
        // Only a row that is not recycled is inflated and has its three TextViews looked up;
        // recycled rows get them from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_message, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every bind so a recycled row shows none of its previous
        // message.
        holder.title.setText(list.get(position).getTitle());
        holder.time.setText(list.get(position).getTime());
        holder.content.setText(list.get(position).getContent());
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView content;
    }
}
