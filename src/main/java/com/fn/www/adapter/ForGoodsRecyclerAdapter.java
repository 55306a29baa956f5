/*
 * RecyclerView adapter that shows ForGoods_Recycler items as cards with a Glide-loaded image,
 * title, price and profit. Tapping a card opens ProductDetailsActivity with that item's id. The
 * ViewHolder finds its views once in its constructor, and onBindViewHolder fills them for each
 * position.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.ForGoods_Recycler;
import com.fn.www.seller.ProductDetailsActivity;

import java.util.List;

public class ForGoodsRecyclerAdapter extends  RecyclerView.Adapter<ForGoodsRecyclerAdapter.ViewHolder>{
    private List<ForGoods_Recycler> list;
    Activity activity;

    public ForGoodsRecyclerAdapter(Activity activity,List<ForGoods_Recycler> list){
        this.activity=activity;
        this.list=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final  int viewType) {
        View view=
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forgoodsrecycler,parent,false);
        ViewHolder viewHolder= new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // dontAnimate skips Glide's transition, so a recycled card swaps its image straight away.
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.recycler_image);
        holder.recycler_introduce.setText(list.get(position).getGoods_title());
        holder.recycler_price.setText("￥"+list.get(position).getGoods_price());
        holder.recycler_brofits.setText("利润￥"+list.get(position).getLirun());

        // Only the first card gets left padding. Every card has 10 pixels on the right, so
        // neighbouring cards are separated by one 10-pixel gap and not two.
        if (position == 0) {
            holder.linear_recycler.setPadding(10, 10, 10, 10);
        } else {
            holder.linear_recycler.setPadding(0, 10, 10, 10);
        }

        holder.linear_recycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, ProductDetailsActivity.class);
                // The id is passed under "id", the same key ForGoodsAdapter uses for this details
                // screen.
                intent.putExtra("id",list.get(position).getId());
                activity.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        // The list must be non-null, since size is read without a check.
        return list.size();
    }

    /**
     * Caches the card's child views so that binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView recycler_image;
        public TextView recycler_introduce,recycler_price,recycler_brofits;
        public LinearLayout linear_recycler;

        public ViewHolder(View itemView) {
            super(itemView);
            recycler_image=(ImageView) itemView.findViewById(R.id.recycler_image);
            recycler_introduce=(TextView)itemView.findViewById(R.id.recycler_introduce);
            recycler_price=(TextView)itemView.findViewById(R.id.recycler_price);
            recycler_brofits=(TextView)itemView.findViewById(R.id.recycler_brofits);
            linear_recycler=(LinearLayout)itemView.findViewById(R.id.linear_recycler);
        }
    }

}
