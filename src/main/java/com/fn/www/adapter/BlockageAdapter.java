/*
 * Maps BusinessBlockage entries onto item_blockage rows through a ViewHolder kept on each row's
 * tag, filling in the detail, freeze time and money. The adapter keeps the caller's own list, so
 * entries appended to it show after notifyDataSetChanged without a new adapter.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.BusinessBlockage;

import java.util.List;

/**
 * Rows of the shop's frozen funds: what each amount is held for, when it was frozen, and the
 * amount. BusinessBlockageAcyivity appends later pages to the same list and notifies.
 */
public class BlockageAdapter extends BaseAdapter {
    private Activity activity;
    private List<BusinessBlockage> list;
    private ViewHolder holder;

    public BlockageAdapter(Activity activity, List<BusinessBlockage> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_blockage, parent, false);
            holder = new ViewHolder();
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.detail.setText(list.get(position).getDetail());
        holder.time.setText(list.get(position).getTime());
        // The amount is prefixed with the R.string.price text, read from the activity's resources
        // on each bind, so money "5" shows as that prefix followed by 5.
        holder.money.setText(activity.getResources().getString(R.string.price) + list.get(position).getMoney());
        return convertView;
    }

    class ViewHolder {
        TextView detail;
        TextView time;
        TextView money;
    }
}
