/*
 * Binds Location entries to item_province rows, showing each entry's WName, and turns the list
 * into a picker for the hosting activity. Each bind reuses or inflates the row, caches its
 * TextView in a ViewHolder tag, and attaches a listener that hands the tapped entry back through
 * setResult and closes the screen.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Location;

import java.util.List;

/**
 * Lists the service network points near the user. Tapping one returns it to the caller with
 * result code 2: "net" carries its name and "id" its id.
 */
public class LocationAdapter extends BaseAdapter {

    Activity activity;
    List<Location> list;
    ViewHolder holder;

    public LocationAdapter(Activity activity, List<Location> list){
        this.activity = activity;
        this.list = list;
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
        // Without a recycled view the item_province layout is inflated and its TextView cached;
        // otherwise the cached holder is taken from the tag.
        if (convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_province, parent, false);
            holder = new ViewHolder();
            holder.province_tv = (TextView) convertView.findViewById(R.id.province_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.province_tv.setText(list.get(position).getWName());
        //点击网点返回网点名称和编号
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult comes before finish so the result is delivered; the caller's
                // onActivityResult sees result code 2 and reads both extras from this intent.
                Intent intent = new Intent();
                intent.putExtra("net", list.get(position).getWName());
                intent.putExtra("id", list.get(position).getWID());
                activity.setResult(2, intent);
                activity.finish();
            }
        });

        return convertView;
    }

    class ViewHolder{

        TextView province_tv;

    }
}
