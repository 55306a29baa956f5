/*
 * Fills a list with one name cell per Help item, inflating item_service_classify once per row view
 * and reusing it through a holder stored in its tag.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Help;

import java.util.List;

/**
 * Service category rows: one name per row. The list's own item click listener handles the pick.
 */
public class ServiceClassifyAdapter extends BaseAdapter {
    /**
     * Must not be null: getCount reads its size directly.
     */
    List<Help> list;
    Activity activity;
    /**
     * Shared by every getView call and overwritten on each, so it only points at the row being
     * bound.
     */
    ViewHolder holder;

    public ServiceClassifyAdapter(List<Help> list, Activity activity) {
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
        // The row position serves as the id, which the list passes as the id argument of its item
        // click.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_service_classify, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
