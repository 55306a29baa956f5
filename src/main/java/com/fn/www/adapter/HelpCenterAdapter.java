package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Help;
import com.fn.www.utils.ActivityJump;

import java.util.List;

/**
 * Help center rows. HelpCenterActivity puts the service phone at index 0 (its name is the phone
 * number); a tap on that row dials it. The rows after it are the help categories by name.
 */
public class HelpCenterAdapter extends BaseAdapter {
    List<Help> list;
    Activity activity;
    ViewHolder holder;

    public HelpCenterAdapter(List<Help> list, Activity activity) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_help_center, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {
            holder.name.setText("客服电话：" + list.get(position).getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJump.toPhone(activity, list.get(0).getName());
                }
            });
        } else {
            holder.name.setText(list.get(position).getName());
            // No help-category page exists in the app, so category rows only list the names.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
