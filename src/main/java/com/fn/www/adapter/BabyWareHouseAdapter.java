/*
 * Shows warehouse goods with image, title, price, sales and stock, and lets a row be deleted or
 * sent the shelf request. Delete posts through the shared MQuery with its own listener, which on
 * success removes the first row matching the goods id and redraws. The shelf request uses this
 * adapter as listener with flag "sxj" and sends type "0" with start and end times.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.Baby_Onsell;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import java.util.HashMap;
import java.util.List;

public class BabyWareHouseAdapter extends BaseAdapter implements View.OnClickListener, NetAccess.NetAccessListener {

    private Activity activity;
    private List<Baby_Onsell> list;
    private ViewHolder holder;
    /**
     * Set when a row view is first inflated and shared by all rows for both requests.
     */
    MQuery mq;
    /**
     * Row index stored by the delete click; onAccessComplete removes it when a delete reply
     * reaches this adapter.
     */
    int lastposition;

    public BabyWareHouseAdapter(Activity activity, List<Baby_Onsell> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        if (convertView == null) {
            mq = new MQuery(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_baby_warehouse, null);
            holder.WareHouse_image = (ImageView) convertView.findViewById(R.id.warehouse_image);
            holder.WareHouse_introduce = (TextView) convertView.findViewById(R.id.warehouse_introduce);
            holder.WareHouse_price = (TextView) convertView.findViewById(R.id.warehouse_price);
            holder.text_WareHouse_sold = (TextView) convertView.findViewById(R.id.text_warehouse_sold);
            holder.text_WareHouse_kucun = (TextView) convertView.findViewById(R.id.text_warehouse_kucun);
            holder.text_edit_WareHouse = (TextView) convertView.findViewById(R.id.text_edit_warehouse);
            holder.text_shelves_warehouse = (TextView) convertView.findViewById(R.id.text_shelves_warehouse);
            holder.text_share_WareHouse = (TextView) convertView.findViewById(R.id.text_share_warehouse);
            holder.text_delete_WareHouse = (TextView) convertView.findViewById(R.id.text_delete_warehouse);
            convertView.setTag(holder);
        } else {
            holder = (BabyWareHouseAdapter.ViewHolder) convertView.getTag();
        }
        // Loads the goods image into the recycled ImageView; dontAnimate avoids a fade when rows
        // are reused.
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.WareHouse_image);
        holder.WareHouse_introduce.setText(list.get(position).getGoods_title());
        // e.g. price "20" shows as "￥ 20".
        holder.WareHouse_price.setText("￥ " + list.get(position).getGoods_price());
        holder.text_WareHouse_sold.setText("已售"+list.get(position).getGoods_sales());
        holder.text_WareHouse_kucun.setText("库存"+list.get(position).getStock());
        // These three are replaced below by per-row listeners, since a View keeps only its last
        // click listener.
        holder.text_edit_WareHouse.setOnClickListener(this);
        holder.text_shelves_warehouse.setOnClickListener(this);
        holder.text_share_WareHouse.setOnClickListener(this);
        holder.text_delete_WareHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteGoods(list.get(position).getId());
                // The delete reply removes the row with this goods id on success.
                lastposition = position;
                notifyDataSetChanged();
            }
        });
        // Each bound row sends the shelf request for its own goods id.
        holder.text_shelves_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSxj(list.get(position).getId());
            }
        });

        holder.text_share_WareHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.text_edit_WareHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        return convertView;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Caches the row's views in its tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView WareHouse_image;
        TextView WareHouse_introduce;
        TextView WareHouse_price;
        TextView text_WareHouse_sold;
        TextView text_WareHouse_kucun;
        TextView text_shelves_warehouse;
        TextView text_edit_WareHouse;
        TextView text_share_WareHouse;
        TextView text_delete_WareHouse;
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Only flag "delete" is handled; getSxj's replies arrive here with flag "sxj" and leave
        // the list as is.
        if (flag.equals("delete")){
            if (NetResult.isSuccess(activity, success, object, error)) {
                list.remove(lastposition);
                notifyDataSetChanged();
            }
        }

    }


    /**
     * 删除商品
     *
     */
    private void deleteGoods(final String id) {


        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // The reply goes to its own listener, not to onAccessComplete, and matches by id so the
        // right row goes even if the list shifted while the request was pending.
        mq.request().setFlag("delete").setParams3(map).showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=delgoods", new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                if (NetResult.isSuccess(activity, success, object, error)) {
                    // Removes only the first match and stops: e.g. deleting "b" from ids
                    // "a","b","c" leaves "a","c".
                    for (int i = 0; i < list.size(); i++) {
                        if (id.equals(list.get(i).getId())) {
                            list.remove(i);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 上下架
     *
     */
    private void getSxj(String id) {


        // Sends the goods id, type "0", and start_time and End_time both as the current epoch
        // milliseconds in decimal, read by two separate calls; replies come back with flag "sxj".
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "0");
        map.put("start_time", System.currentTimeMillis()+"");
        map.put("End_time", System.currentTimeMillis()+"");
        mq.request().setFlag("sxj").setParams3(map).showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=sj", this);
    }
}
