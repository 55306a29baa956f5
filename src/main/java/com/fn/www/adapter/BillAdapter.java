/*
 * Turns Bill items into item_bill rows, caching the four TextViews in a ViewHolder on the row's
 * tag so recycled rows are refilled without new lookups. getView reads each Bill once and writes
 * its detail, type2, a joined time string and its amount.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Bill;

import java.util.List;

/**
 * Rows of the bill list (act=user&ctrl=bill data[]): what the entry was for and its kind, its date
 * and time, and its amount. The rows are not clickable.
 */
public class BillAdapter extends BaseAdapter {
    private Activity activity;
    private List<Bill> list;
    private ViewHolder holder;

    public BillAdapter(Activity activity, List<Bill> list) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bill, parent, false);
            holder = new ViewHolder();
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.interal = (TextView) convertView.findViewById(R.id.interal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bill bill = list.get(position);
        holder.detail.setText(bill.getDetail());
        holder.type.setText(bill.getType2());
        // time1 and time2 are shown side by side, each only when the server sent it.
        StringBuilder time = new StringBuilder();
        if (bill.getTime1() != null) {
            time.append(bill.getTime1());
        }
        if (bill.getTime2() != null) {
            // The space goes in only when time1 was written, so time1 A and time2 B give "A B",
            // only B gives "B", and neither gives an empty string, which also clears a recycled
            // row's old time.
            if (time.length() > 0) {
                time.append(" ");
            }
            time.append(bill.getTime2());
        }
        holder.time.setText(time.toString());
        // The amount text from getInteral is shown as given, with no currency prefix.
        holder.interal.setText(bill.getInteral());
        return convertView;
    }

    class ViewHolder {
        TextView detail;
        TextView type;
        TextView time;
        TextView interal;
    }
}
