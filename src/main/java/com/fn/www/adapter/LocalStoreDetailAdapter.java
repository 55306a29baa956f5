/*
 * Lists local store goods in a ListView and shows only the first two unless isShowAll is set.
 * getCount sets that limit, and getView binds image, title, sales count, business hours and both
 * prices through a ViewHolder kept in the row's tag.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Local;
import com.fn.www.utils.ImageUtils;

import java.util.List;

public class LocalStoreDetailAdapter extends BaseAdapter
{
	List<Local> list;
	Activity activity;
	ViewHolder holder;
	/**
	 * Public expand flag read by getCount. Changing it has no effect on screen until the adapter
	 * is notified of a data change.
	 */
	public boolean isShowAll;

	public LocalStoreDetailAdapter(List<Local> list, Activity activity)
	{
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// For example, with 5 items the list shows 2 when collapsed and 5 when isShowAll is true.
		// With 1 item it shows 1 either way.
		if(isShowAll){
			return list.size();
		}else if(list.size()<=2){
			return list.size();
		}
		return 2;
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
			// The row is inflated without a parent view, so the root layout params of the row
			// layout are not applied.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_local_store_detail, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.goodsTitle = (TextView) convertView.findViewById(R.id.goods_title);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
			holder.goodsOldPrice = (TextView) convertView.findViewById(R.id.goods_cost_price);
			holder.way = (TextView) convertView.findViewById(R.id.way);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageUtils.setImage(activity,list.get(position).getGoods_img(),holder.img);
		holder.goodsTitle.setText(list.get(position).getGoods_title());
		// The sales count gets the "已售" prefix and the cost price gets "¥", while the current
		// price is shown exactly as stored.
		holder.count.setText("已售"+list.get(position).getGoods_sales());
		holder.time.setText(list.get(position).getBusinessHours());
		holder.goodsPrice.setText(list.get(position).getGoods_price());
		holder.goodsOldPrice.setText("¥"+list.get(position).getGoods_cost_price());
		return convertView;
	}

	class ViewHolder
	{
		ImageView img;
		TextView goodsTitle,count,time,goodsPrice,goodsOldPrice,way;
	}
}
