/*
 * Shows each LocalColor as an image over a name and turns the row into a launcher for the store
 * search. getView inflates item_local_color only when no recycled view comes in, caches the two
 * child views in a ViewHolder kept as the view's tag, then fills them and attaches a click
 * listener that builds the intent from the category id and the coordinates HomeFragment holds.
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
import com.fn.www.enty.LocalColor;
import com.fn.www.fragment.HomeFragment;
import com.fn.www.ui.local.SearchSellerActivity;
import com.fn.www.utils.ImageUtils;

import java.util.List;

/**
 * Local-specialty categories. Tapping a row opens the local store list of that category
 * (SearchSellerActivity with cid = the category id and lal = the current "lat,lon").
 */
public class LocalColorAdapter extends BaseAdapter {
    List<LocalColor> list;
    Activity activity;
    ViewHolder holder;

    public LocalColorAdapter(List<LocalColor> list, Activity activity) {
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
        // Recycled rows reuse the holder stored in their tag, so findViewById runs once per
        // inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_local_color, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.setImage(activity, list.get(position).getImg(), holder.img);
        holder.name.setText(list.get(position).getName());
        // Set on every bind so a recycled row drops the listener of the row it showed before; the
        // list is read by position when the row is tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchSellerActivity.class);
                intent.putExtra("cid", list.get(position).getId());
                // The coordinates are read at tap time, e.g. lat 30.5 and lon 114.3 give
                // "30.5,114.3".
                intent.putExtra("lal", HomeFragment.lat + "," + HomeFragment.lon);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
    }
}
