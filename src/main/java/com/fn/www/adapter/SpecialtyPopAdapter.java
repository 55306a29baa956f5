/*
 * Adapts a caller-owned List<Sort> with the ViewHolder pattern: a row is inflated from
 * item_specialty_pop only when none is offered for reuse, its title TextView is cached in the
 * row's tag, and each getView call only resets the text. getItem returns the Sort itself, so a
 * click handler can read the chosen entry by position.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Sort;

import java.util.List;

/**
 * Rows of a sort popup (pop_sort's sort_list): one title per Sort. The screen that opens the
 * popup handles the row click.
 */
public class SpecialtyPopAdapter extends BaseAdapter {
    List<Sort> list;
    Activity activity;
    ViewHolder holder;

    public SpecialtyPopAdapter(List<Sort> list, Activity activity) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_specialty_pop, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the text changes between binds, so a recycled row shows the new Sort's title.
        holder.title.setText(list.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView title;
    }
}
