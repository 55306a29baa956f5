/*
 * Adapts a caller-owned List<Specialty>: getCount and getItem read that list directly, so edits
 * the caller makes show after notifyDataSetChanged. getView inflates the layout returned by
 * layout() only when no row is offered for reuse, caches the five views in a ViewHolder stored as
 * the row's tag, then rebinds every field from list.get(position) on each call. Subclasses change
 * only layout() and may resize views after super.getView, so any layout they return must contain
 * img, title, price, cost_price and count.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Specialty;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.ImageUtils;

import java.util.List;

/**
 * Specialty goods as list rows (picture left, title, price, old price and sales right). Shares
 * its list with SpecialtyGridAdapter, which lays the same fields out as grid cells; tapping a row
 * opens the goods detail.
 */
public class SpecialtyListAdapter extends BaseAdapter {
    List<Specialty> list;
    Activity activity;
    /**
     * Overwritten on every getView call, so it refers to the holder of the row being bound only
     * during that call.
     */
    ViewHolder holder;

    public SpecialtyListAdapter(List<Specialty> list, Activity activity) {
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
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the XML layout params apply while the
            // list itself adds the row.
            convertView = LayoutInflater.from(activity).inflate(layout(), parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.cost_price = (TextView) convertView.findViewById(R.id.cost_price);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            // The strike-through is set on the TextView's Paint once, when the row is created;
            // recycled rows keep the same TextView, so the old price stays struck out.
            holder.cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.setImage(activity, list.get(position).getGoods_img(), holder.img);
        holder.title.setText(list.get(position).getGoods_title());
        // The price text is joined as sent: goods_price "12.5" shows as ¥12.5.
        holder.price.setText("¥" + list.get(position).getGoods_price());
        holder.cost_price.setText("¥" + list.get(position).getGoods_cost_price());
        holder.count.setText("已售" + list.get(position).getGoods_sales());
        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so a tap opens the goods at the position now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJump.toGoodsDetail(activity, list.get(position).getId());
            }
        });
        return convertView;
    }

    /**
     * The row's layout.
     */
    protected int layout() {
        return R.layout.item_specialty_list;
    }

    class ViewHolder {
        ImageView img;
        TextView title, price, cost_price, count;
    }
}
