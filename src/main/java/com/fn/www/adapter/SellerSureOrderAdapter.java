/*
 * Lists CarPop rows as read-only text cells in item_seller_sure_order, reusing each inflated row
 * through a holder stored in its tag.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.CarPop;

import java.util.List;

/**
 * The goods of an order being confirmed: title, "x" + number and price of each cart row.
 */
public class SellerSureOrderAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Null is allowed: getCount then shows no rows.
     */
    List<CarPop> list;
    /**
     * Shared by every getView call and overwritten on each, so it only points at the row being
     * bound.
     */
    ViewHolder holder;

    public SellerSureOrderAdapter(Activity activity, List<CarPop> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        // Views are looked up only when a row is first inflated; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_seller_sure_order, parent, false);
            holder = new ViewHolder();
            holder.goods_title = (TextView) convertView.findViewById(R.id.goods_title);
            holder.goods_number = (TextView) convertView.findViewById(R.id.goods_number);
            holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.goods_title.setText(list.get(position).getGoods_title());
        // Quantity and price are shown as CarPop gives them, prefixed with "x" and "¥" and not
        // parsed or formatted, e.g. a quantity of 2 shows as x2.
        holder.goods_number.setText("x" + list.get(position).getGoods_number());
        holder.goods_price.setText("¥" + list.get(position).getGoods_price());
        return convertView;
    }

    class ViewHolder {
        TextView goods_title, goods_number, goods_price;
    }
}
