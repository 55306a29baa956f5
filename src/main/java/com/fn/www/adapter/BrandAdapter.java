/*
 * Feeds Brand items to a grid. Each cell loads the logo with Glide into a cached ImageView, shows
 * the name and gets a click listener built for its position, and cell views are recycled through
 * the ViewHolder on the tag.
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

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.Brand;
import com.fn.www.ui.brand.BrandDetailActivity;

import java.util.List;

/**
 * The brand stores of one category in BrandFragment's grid: logo and name. A tap opens the store's
 * goods in BrandDetailActivity (extras id = store id, title = name).
 */
public class BrandAdapter extends BaseAdapter {
    List<Brand> list;
    Activity activity;
    ViewHolder holder;

    public BrandAdapter(List<Brand> list, Activity activity) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_brand, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // dontAnimate makes Glide set the loaded logo without a transition animation.
        Glide.with(activity).load(list.get(position).getLogo()).dontAnimate().into(holder.img);
        holder.name.setText(list.get(position).getNames());
        // A new listener replaces the old one on every bind, so a recycled cell opens the brand
        // now at this position, not the one it showed before. position is final so the inner class
        // can read it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BrandDetailActivity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("title", list.get(position).getNames());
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
