/*
 * Binds a horizontal strip of goods to a RecyclerView, one row per list entry with no header or
 * footer. Each row shows an image, a formatted price and the cost price. A tap opens the goods
 * through RequestUtils.openBaichuan when its type is "0", and otherwise through the goods detail
 * screen, recording a footprint first if the user is logged in.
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
import com.fn.www.enty.HomeSuper;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.StringTextUtil;
import com.fn.www.utils.Token;

import java.util.List;

public class HomeSuperAdapter extends RecyclerView.Adapter<HomeSuperAdapter.MyHolder>
{
	List<HomeSuper> list;
	Activity activity;

	public HomeSuperAdapter(List<HomeSuper> list, Activity activity)
	{
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(MyHolder holder, final int position) {
		Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
		// The price is turned into a string and passed through StringTextUtil.formatTextNumString,
		// while the cost price below is shown as stored.
		holder.tv.setText(StringTextUtil.formatTextNumString(String.valueOf(list.get(position).getGoods_price())));
		holder.tv_cost.setText(list.get(position).getGoods_cost_price());

		// Only the first item gets left padding, so neighbouring items share a single 20 gap
		// instead of two.
		if(position==0){
			holder.super_ly.setPadding(20,20,20,20);
		}else {
			holder.super_ly.setPadding(0,20,20,20);
		}

		holder.super_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null type falls through to the detail-page branch, just like any type other
				// than "0".
				if (list.get(position).getGoods_type() != null && list.get(position).getGoods_type().equals("0")) {
					RequestUtils requestUtils = new RequestUtils(activity);
					requestUtils.openBaichuan(list.get(position).getFnuo_id());
				} else {
					if (Token.isLogin(activity)){
						RequestUtils requestUtils = new RequestUtils(activity);
						requestUtils.addFoot(list.get(position).getId());
					}
					ActivityJump.toGoodsDetail(activity, list.get(position).getId());
				}
			}
		});
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(activity).inflate(R.layout.item_home_super, parent, false);
		return new MyHolder(v);
	}

	public static class MyHolder extends RecyclerView.ViewHolder
	{
		public ImageView img;
		public TextView tv;
		public TextView tv_cost;
		public LinearLayout super_ly;

		public MyHolder(View view)
		{
			super(view);
			img = (ImageView) view.findViewById(R.id.super_img);
			tv = (TextView) view.findViewById(R.id.super_price);
			tv_cost = (TextView) view.findViewById(R.id.super_cost_price);
			super_ly = (LinearLayout) view.findViewById(R.id.super_ly);
		}
	}
}
