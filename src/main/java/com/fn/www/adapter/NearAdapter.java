/*
 * Binds Help posts to item_near rows and opens the detail screen for a tapped post. getView
 * recycles rows through a ViewHolder tag, loads the head image through ImageUtils, sets four text
 * fields, and replaces the row's click listener with one bound to the Help object read at this
 * position.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Help;
import com.fn.www.ui.help.HelpDetailActivity;
import com.fn.www.utils.ImageUtils;

import java.util.List;

/**
 * Rows of the nearby help list: the poster's head image, title, content, distance and time. A tap
 * on a row opens HelpDetailActivity with the row's "id". The adapter keeps the given list itself,
 * so rows the fragment appends show after notifyDataSetChanged.
 */
public class NearAdapter extends BaseAdapter {
    List<Help> list;
    Activity activity;
    ViewHolder holder;

    public NearAdapter(List<Help> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    /**
     * The list must be non-null; its current size is the row count.
     */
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
            // Inflation and the five findViewById lookups happen only when no recycled view is
            // given.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_near, parent, false);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final, so a tap opens the post read at bind time, not whatever sits at this
        // position when tapped.
        final Help help = list.get(position);
        ImageUtils.setImage(activity, help.getHead_img(), holder.head);
        holder.title.setText(help.getTitle());
        holder.content.setText(help.getContent());
        // The distance and time strings are shown as given, with no formatting here.
        holder.distance.setText(help.getDistance());
        holder.time.setText(help.getTime());
        // Set on every bind so a recycled row drops the listener of the post it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HelpDetailActivity.class);
                intent.putExtra("id", help.getId());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView head;
        TextView title;
        TextView content;
        TextView distance;
        TextView time;
    }
}
