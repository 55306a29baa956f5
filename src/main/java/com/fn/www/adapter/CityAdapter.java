/*
 * Binds City items to item_province rows and writes each city name into province_tv. That TextView
 * is cached in a ViewHolder on the row's tag, so recycled rows skip findViewById.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.City;

import java.util.List;

/**
 * Shows city names from City items, one per row. The host sets the item click.
 */
public class CityAdapter extends BaseAdapter {

    List<City> list;
    Activity activity;
    /**
     * holder only holds the row being bound, and getView reassigns it on every call.
     */
    ViewHolder holder;

    public CityAdapter(List<City> list, Activity activity){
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
        if (convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_province, parent, false);
            holder = new ViewHolder();
            holder.province_tv = (TextView) convertView.findViewById(R.id.province_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This runs for fresh and recycled rows alike, so each bind overwrites the name shown
        // before.
        holder.province_tv.setText(list.get(position).getCityName());

        return convertView;
    }

    class ViewHolder{

        TextView province_tv;

    }
}
