/*
 * Feeds an expandable list in which each group is a store, showing its name, and each child is one
 * of that store's goods, showing image, title, price and quantity. Groups come straight from list
 * and children from each store's getList(). Both counts therefore follow those lists as they stand
 * whenever the list view asks.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.CertainDetail;
import com.fn.www.enty.CertainStore;

import java.util.List;

public class CertainOrderAdapter extends BaseExpandableListAdapter {
	List<CertainStore> list;
	Activity activity;
	ChildHolder cHolder;
	GroupHolder gHolder;

	public CertainOrderAdapter(Activity activity, List<CertainStore> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A freshly inflated group row gets a new GroupHolder; a reused row gets its TextView back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_certain_store, parent, false);
			gHolder = new GroupHolder();
			gHolder.store = (TextView) convertView
					.findViewById(R.id.store_title);
			convertView.setTag(gHolder);
		} else {
			gHolder = (GroupHolder) convertView.getTag();
		}
		gHolder.store.setText(list.get(groupPosition).getStorename());
		return convertView;
	}

	class GroupHolder {
		TextView store;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			cHolder = new ChildHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_certain_goods, parent, false);
			cHolder.img = (ImageView) convertView.findViewById(R.id.img);
			cHolder.goods_title = (TextView) convertView
					.findViewById(R.id.goods_title);
			cHolder.price = (TextView) convertView.findViewById(R.id.price);
			cHolder.num = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(cHolder);
		} else {
			cHolder = (ChildHolder) convertView.getTag();
		}
		// Each child entry is cast to CertainDetail, so every item in a store's getList() must be
		// of that type or this throws ClassCastException. The price line is the R.string.price
		// text followed by the price, and the quantity shows as "X" plus the number, so 2 gives
		// "X2".
		Glide.with(activity)
				.load(((CertainDetail) list.get(groupPosition).getList().get(childPosition))
						.getGoods_img()).dontAnimate().into(cHolder.img);
		cHolder.goods_title.setText(((CertainDetail) list.get(groupPosition).getList()
				.get(childPosition)).getGoods_title());
		cHolder.price.setText(activity.getResources().getString(R.string.price)
				+ ((CertainDetail) list.get(groupPosition).getList().get(childPosition))
						.getGoods_price());
		cHolder.num.setText("X"
				+ ((CertainDetail) list.get(groupPosition).getList().get(childPosition))
						.getGoods_number());
		return convertView;
	}

	class ChildHolder {
		ImageView img;
		TextView goods_title, price, num;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false means a tap on a goods row triggers no child selection in the list.
		return false;
	}
}
