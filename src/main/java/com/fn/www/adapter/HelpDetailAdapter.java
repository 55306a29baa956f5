/*
 * Binds Help messages to item_help_detail rows. A ViewHolder on the row's tag caches the head
 * image and three TextViews, and getView fills them from the Help item at that position. The head
 * image is loaded through ImageUtils.setImage with the activity as context.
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
import com.fn.www.enty.Help;
import com.fn.www.utils.ImageUtils;

import java.util.List;

/**
 * Message board under a need: each row shows the writer's head image and nickname, the message and
 * its time. Rows are not clickable.
 */
public class HelpDetailAdapter extends BaseAdapter {
    List<Help> list;
    Activity activity;
    /**
     * holder is reassigned on every getView call and only refers to the row being bound.
     */
    ViewHolder holder;

    public HelpDetailAdapter(List<Help> list, Activity activity) {
        this.list = list;
        this.activity = activity;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_help_detail, parent, false);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is read once, and all three text fields are written on each bind, so a recycled
        // row shows none of its earlier message's text.
        Help help = list.get(position);
        ImageUtils.setImage(activity, help.getHead_img(), holder.head);
        holder.nickname.setText(help.getNickname());
        holder.content.setText(help.getContent());
        holder.time.setText(help.getTime());
        return convertView;
    }

    class ViewHolder {
        ImageView head;
        TextView nickname;
        TextView content;
        TextView time;
    }
}
