/*
 * Selection state lives in static fields of SearchStoreGoodsActivity rather than in the adapter.
 * It therefore outlasts the adapter and is shared with any code that reads or writes the same
 * index. getView compares each row's position against that index.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Sort;
import com.fn.www.ui.search.SearchStoreGoodsActivity;

import java.util.List;

/**
 * Rows of the sort popup on SearchStoreGoodsActivity. The chosen row is kept in
 * SearchStoreGoodsActivity.check and shown checked; tapping a row chooses it and closes the popup.
 */
public class SortAdapter extends BaseAdapter {
    List<Sort> list;
    Activity activity;
    ViewHolder holder;

    public SortAdapter(List<Sort> list, Activity activity) {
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
        // The position is used as the id, matching the index stored as the choice.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_sort_store, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.check = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getTitle());
        // Checked is decided per position, so an index outside the list's range leaves every row
        // unchecked.
        boolean checked = SearchStoreGoodsActivity.check == position;
        // Both color and check visibility are set for each row, so a recycled cell drops the state
        // of the row it showed before.
        holder.title.setTextColor(checked ? activity.getResources().getColor(R.color.red) : Color.parseColor("#333333"));
        holder.check.setVisibility(checked ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored before the popup is dismissed, and the null check skips
                // dismissing when no popup is held.
                SearchStoreGoodsActivity.check = position;
                notifyDataSetChanged();
                if (SearchStoreGoodsActivity.popWindow != null) {
                    SearchStoreGoodsActivity.popWindow.dismiss();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView check;
    }
}
