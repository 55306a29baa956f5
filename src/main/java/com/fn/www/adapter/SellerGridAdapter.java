/*
 * Fills a grid with store cards built from a SellerGridRight list, each with a logo, a name and an
 * open/closed badge. Tapping a card starts TakeoutStoreActivity and passes that store's id, name,
 * cid and is_open as extras.
 */
package com.fn.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.SellerGridRight;
import com.fn.www.ui.takeout.TakeoutStoreActivity;

import java.util.List;

public class SellerGridAdapter extends BaseAdapter  {
    private Context context;
    private ViewHolder holder;
    private List<SellerGridRight> griddata;
    public static int selected=0;

    public SellerGridAdapter(Context context, List<SellerGridRight> griddata) {
        this.context = context;
        this.griddata = griddata;
    }

    @Override
    public int getCount() {
        return griddata.size();
    }

    @Override
    public Object getItem(int position) {
        return griddata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call, but for recycled rows it is replaced by the one
        // stored in the view's tag.
        holder= new ViewHolder();
        if (convertView == null) {
            // Inflated with no parent, so the root's layout params from the XML are not applied
            // and the grid's defaults are used.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seller_rightstate, null);
            holder.image_store=(ImageView)convertView.findViewById(R.id.image_store);
            holder.text_store_name=(TextView)convertView.findViewById(R.id.text_store_name);
            holder.text_store_business=(TextView)convertView.findViewById(R.id.text_store_business);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Only is_open "1" shows btn_on; any other value shows btn_off. If is_open is null, the
        // exception is caught and printed, so the badge keeps its previous background.
        try {
            if (griddata.get(position).getIs_open().equals("1")){
                holder.text_store_business.setBackgroundResource(R.mipmap.btn_on);
            }else {
                holder.text_store_business.setBackgroundResource(R.mipmap.btn_off);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Glide.with(context).load(griddata.get(position).getLogo()).into(holder.image_store);
        holder.text_store_name.setText(griddata.get(position).getStorename());
        // The listener is replaced on every bind and captures the final position, so a tap opens
        // the store currently shown in that cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TakeoutStoreActivity.class);
                intent.putExtra("store_id",griddata.get(position).getId());
                intent.putExtra("title",griddata.get(position).getStorename());
                intent.putExtra("cid",griddata.get(position).getCid());
                // is_open is passed on as the raw string, while the badge above only tests it for
                // "1".
                intent.putExtra("is_open",griddata.get(position).getIs_open());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView text_store_business;
        ImageView image_store;
        TextView text_store_name;

    }
}
