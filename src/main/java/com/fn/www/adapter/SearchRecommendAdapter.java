/*
 * Shows recommended goods from a CarFooter list in a RecyclerView, one item_car_footer row per
 * entry and no footer row. onBindViewHolder fills in the image, title and price and sets side
 * padding by position. It also hides the add button and wires a row tap to open the goods.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.CarFooter;
import com.fn.www.network.MQuery;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.Token;

import java.util.List;

/**
 * 类说明：为您推荐适配器
 */
public class SearchRecommendAdapter extends RecyclerView.Adapter<SearchRecommendAdapter.MyHolder> {
    Activity activity;
    List<CarFooter> list;
    MQuery mq;

    public SearchRecommendAdapter(Activity activity, List<CarFooter> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_car_footer, parent, false);
        MyHolder myHolder = new MyHolder(v);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate()
                .into(holder.img);
        holder.goods_title.setText(list.get(position).getGoods_title());
        // The price text is the R.string.price resource followed by the raw goods price.
        holder.price.setText(activity.getResources().getString(R.string.price)+list.get(position).getGoods_price());

        // Edge items get 5 px on their outer side and 10 px on their inner side; with 3 items the
        // left/right paddings are (5,10), (10,10), (10,5). A single item takes the first branch
        // and gets (5,10).
        if (position == 0) {
            holder.car_ly.setPadding(5, 0, 10, 0);
        } else if (position == list.size() - 1) {
            holder.car_ly.setPadding(10, 0, 5, 0);
        } else {
            holder.car_ly.setPadding(10, 0, 10, 0);
        }
        // The add button is hidden on every row of this adapter.
        holder.add.setVisibility(View.GONE);
        holder.car_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "0" goods open through openBaichuan with their fnuo_id; other goods call
                // addFoot when logged in, then open the detail screen by id.
                if (list.get(position).getGoods_type() != null && list.get(position).getGoods_type().equals("0")) {
                    RequestUtils requestUtils;
                    requestUtils = new RequestUtils(activity);
                    requestUtils.openBaichuan(list.get(position).getFnuo_id());
                } else {
                    if (Token.isLogin(activity)) {
                        RequestUtils requestUtils;
                        requestUtils = new RequestUtils(activity);
                        requestUtils.addFoot(list.get(position).getId());
                    }
                    ActivityJump.toGoodsDetail(activity, list.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no footer row, the count is exactly the list size.
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView goods_title;
        public LinearLayout car_ly;
        public ImageView add;
        public TextView price;

        public MyHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.car_footer_img);
            goods_title = (TextView) view.findViewById(R.id.car_footer_title);
            car_ly = (LinearLayout) view.findViewById(R.id.car_footer_ly);
            add = (ImageView) view.findViewById(R.id.car_footer_add);
            price = (TextView) view.findViewById(R.id.car_footer_price);
        }
    }
}
