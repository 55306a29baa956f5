/*
 * Fills an AdapterView list with featured stores, one item_search_store_goods row per SearchStore.
 * getView reuses rows: a new row's child views are looked up once into a ViewHolder stored as the
 * view's tag, and a recycled row gets that holder back from the tag. Each row binds the store logo
 * into its main image and four thumbnail slots. It also sets the store name, fixed or empty count
 * and price texts, and a link that opens the store goods screen.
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
import com.fn.www.enty.SearchStore;
import com.fn.www.ui.search.SearchStoreGoodsActivity;

import java.util.List;

/**
 * 类说明：搜索精选好店适配器
 */
public class SearchStoreAdapter extends BaseAdapter {
    List<SearchStore> list;
    Activity activity;

    public SearchStoreAdapter(List<SearchStore> list, Activity activity) {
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse; otherwise its tag holds the holder
        // that was stored when the row was first built.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_store_goods, parent, false);

            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            holder.sell_count = (TextView) convertView.findViewById(R.id.sell_count);
            holder.baby_count = (TextView) convertView.findViewById(R.id.baby_count);
            holder.go = (TextView) convertView.findViewById(R.id.go);

            holder.img_one = (ImageView) convertView.findViewById(R.id.img1);
            holder.img_two = (ImageView) convertView.findViewById(R.id.img2);
            holder.img_three = (ImageView) convertView.findViewById(R.id.img3);
            holder.img_four = (ImageView) convertView.findViewById(R.id.img4);

            holder.price_one = (TextView) convertView.findViewById(R.id.price1);
            holder.price_two = (TextView) convertView.findViewById(R.id.price2);
            holder.price_three = (TextView) convertView.findViewById(R.id.price3);
            holder.price_four = (TextView) convertView.findViewById(R.id.price4);

            holder.other = (TextView) convertView.findViewById(R.id.other);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All five image views load the same logo URL from this row's store.
        Glide.with(activity).load(list.get(position).getLogo()).dontAnimate()
                .into(holder.img);
        Glide.with(activity).load(list.get(position).getLogo()).dontAnimate()
                .into(holder.img_one);
        Glide.with(activity).load(list.get(position).getLogo()).dontAnimate()
                .into(holder.img_two);
        Glide.with(activity).load(list.get(position).getLogo()).dontAnimate()
                .into(holder.img_three);
        Glide.with(activity).load(list.get(position).getLogo()).dontAnimate()
                .into(holder.img_four);

        holder.store_name.setText(list.get(position).getStorename());
        // The sales label is the fixed text "销量", and the baby count and four prices are set
        // empty, so a recycled row keeps no earlier text.
        holder.sell_count.setText("销量");
        holder.baby_count.setText("");
        holder.price_one.setText("");
        holder.price_two.setText("");
        holder.price_three.setText("");
        holder.price_four.setText("");


        // 查看更多 opens the store goods list.
        holder.other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras.
                activity.startActivity(new Intent(activity, SearchStoreGoodsActivity.class));
            }
        });

        return convertView;
    }

    /**
     * Holds one row's child views so that reused rows skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView img;
        ImageView img_one;
        ImageView img_two;
        ImageView img_three;
        ImageView img_four;
        TextView store_name;
        TextView sell_count;
        TextView baby_count;
        TextView go;
        TextView price_one;
        TextView price_two;
        TextView price_three;
        TextView price_four;
        TextView other;
    }
}
