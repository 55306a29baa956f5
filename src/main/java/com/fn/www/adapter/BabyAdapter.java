/*
 * Binds a list of Help items to a list view, inflating item_baby_classify once for each new row
 * and writing only the category name into it. The one TextView is cached in a ViewHolder kept on
 * the row's tag, so a recycled row skips findViewById, and clicks are left to the host.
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
 * Rows of the goods category pickers (sellShop&ctrl=cate1 / cate2 data[]): one category name per
 * row. The picking screen's item listener handles the clicks by position.
 */
public class BabyAdapter extends BaseAdapter {
    private List<Help> list;
    private Activity activity;
    /**
     * holder only points at the cache of the row being bound and is reassigned on every getView
     * call, so it carries nothing from one row to the next.
     */
    private ViewHolder holder;

    public BabyAdapter(List<Help> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data has
        // arrived.
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_baby_classify, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getCategory_name());
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
