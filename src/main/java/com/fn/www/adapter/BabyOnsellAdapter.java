/*
 * Shows a seller's goods with image, title, price, sales and stock, and lets a row be deleted or
 * sent the shelf request. Both actions post through the shared MQuery. A delete reply first passes
 * through a wrapping listener that finds the row's current index by goods id and stores it in
 * lastposition, then reaches onAccessComplete, which removes that entry and redraws. Replies with
 * flag "sxj" are accepted but change nothing locally.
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

public class BabyOnsellAdapter extends BaseAdapter implements View.OnClickListener, NetAccess.NetAccessListener {

    private Activity activity;
    private List<Baby_Onsell> list;
    private ViewHolder holder;
    /**
     * Set when a row view is first inflated; deleteGoods and getSxj send through whichever
     * instance was set last.
     */
    MQuery mq;
    /**
     * Index of the row to drop on the next successful delete reply, set from the goods id when
     * that reply arrives.
     */
    int lastposition;

    public BabyOnsellAdapter(Activity activity, List<Baby_Onsell> list) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_baby_onsell, null);
            holder.baby_image = (ImageView) convertView.findViewById(R.id.baby_image);
            holder.baby_introduce = (TextView) convertView.findViewById(R.id.baby_introduce);
            holder.baby_price = (TextView) convertView.findViewById(R.id.baby_price);
            holder.text_baby_sold = (TextView) convertView.findViewById(R.id.text_baby_sold);
            holder.text_baby_kucun = (TextView) convertView.findViewById(R.id.text_baby_kucun);
            holder.text_edit_baby = (TextView) convertView.findViewById(R.id.text_edit_baby);
            holder.text_soldout_baby = (TextView) convertView.findViewById(R.id.text_soldout_baby);
            holder.text_share_baby = (TextView) convertView.findViewById(R.id.text_share_baby);
            holder.text_delete_baby = (TextView) convertView.findViewById(R.id.text_delete_baby);
            convertView.setTag(holder);
        } else {
            holder = (BabyOnsellAdapter.ViewHolder) convertView.getTag();
        }
        // Glide loads the image into the recycled ImageView; dontAnimate skips the fade so reused
        // rows switch images without a transition.
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.baby_image);
        holder.baby_introduce.setText(list.get(position).getGoods_title());
        // Price is shown after a yuan sign and a space, e.g. price "9.9" shows as "￥ 9.9".
        holder.baby_price.setText("￥ " + list.get(position).getGoods_price());
        holder.text_baby_sold.setText("已售"+list.get(position).getGoods_sales());
        holder.text_baby_kucun.setText("库存"+list.get(position).getStock());
        holder.text_delete_baby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On success, the reply's own listener points lastposition at the row with this
                // id before onAccessComplete removes it.
                deleteGoods(list.get(position).getId());
                notifyDataSetChanged();
            }
        });

        holder.text_soldout_baby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSxj(list.get(position).getId());
            }
        });

        holder.text_share_baby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.text_edit_baby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        return convertView;
    }

    @Override
    public void onClick(View v) {

    }


    public class ViewHolder {
        ImageView baby_image;
        TextView baby_introduce;
        TextView baby_price;
        TextView text_baby_sold;
        TextView text_baby_kucun;
        TextView text_soldout_baby;
        TextView text_edit_baby;
        TextView text_share_baby;
        TextView text_delete_baby;
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Any exception in either branch, including list.remove(-1) when indexOfGoods found no
        // match, is caught and only printed.
        try {
            if (flag.equals("delete")){
                if (NetResult.isSuccess(activity, success, object, error)) {

                    list.remove(lastposition);
                    notifyDataSetChanged();
                }
            }
            // A successful shelf reply leaves the list untouched, so the row stays as drawn.
            if (flag.equals("sxj")){
                if (NetResult.isSuccess(activity, success, object, error)) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 删除商品
     *
     */
    private void deleteGoods(final String id) {


        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // The reply goes through a wrapping listener rather than this, so lastposition is computed
        // only once the reply is in, against the list as it is then.
        mq.request().setFlag("delete").setParams3(map).showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=delgoods", new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                // Looks up by id, e.g. deleting "c" from ids "a","b","c" after "b" was removed
                // finds index 1, not the click-time 2.
                lastposition = indexOfGoods(id);
                BabyOnsellAdapter.this.onAccessComplete(success, object, error, flag);
            }
        });
    }

    /**
     * Linear search for the first row whose id equals the given one; a null id or no match returns
     * -1.
     */
    private int indexOfGoods(String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id != null && id.equals(list.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 上下架
     *
     */
    private void getSxj(String id) {


        // Sends the goods id, type "1" and end_time as the current epoch milliseconds in decimal;
        // the reply comes back with flag "sxj".
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "1");
        map.put("end_time", System.currentTimeMillis()+"");
        mq.request().setFlag("sxj").setParams3(map).showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=sj", this);
    }
}
