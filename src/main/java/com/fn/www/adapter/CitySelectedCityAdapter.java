/*
 * Lists City names in item_city_selected rows, one TextView per row, reused through a ViewHolder
 * kept in the row's tag.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.City;

import java.util.List;

/**
 * The cities of the province picked in CitySelectedProviceAdapter. The row click belongs to the
 * activity, which sets it once on R.id.city_list.
 */
public class CitySelectedCityAdapter extends BaseAdapter {
	List<City> list;
	Activity activity;
	ViewHolder holder;

	/**
	 * The adapter keeps the given list itself, so changes the caller makes to it show after
	 * notifyDataSetChanged.
	 */
	public CitySelectedCityAdapter(List<City> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_city_selected, parent, false);
			holder.city = (TextView) convertView.findViewById(R.id.city_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is set on every bind, replacing what a recycled row showed.
		holder.city.setText(list.get(position).getCityName());
		return convertView;
	}

	class ViewHolder {
		TextView city;
	}
}
