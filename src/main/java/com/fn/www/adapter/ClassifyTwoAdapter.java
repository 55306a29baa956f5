package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.ClassifyTwo;
import com.fn.www.ui.search.SearchResultActivity;
import com.fn.www.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per second-level category: its name, then a three-column grid of its third-level
 * categories. Tapping a third-level cell opens the search results of that category (extras cid
 * and title).
 */
public class ClassifyTwoAdapter extends BaseAdapter {
	List<ClassifyTwo> list;
	Activity activity;
	ViewHolder holder;
	/**
	 * Height of one grid row (item_classifythree), used to size the grid inside the list row.
	 */
	private static final int CELL_HEIGHT_DP = 100;

	public ClassifyTwoAdapter(List<ClassifyTwo> list, Activity activity) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_classifytwo, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.classify_two_title);
			holder.grid = (GridView) convertView.findViewById(R.id.classify_two_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(list.get(position).getCategory_name());
		final List<ClassifyTwo.Three> threes = list.get(position).getList() == null
				? new ArrayList<ClassifyTwo.Three>() : list.get(position).getList();
		holder.grid.setAdapter(new ThreeAdapter(threes));
		// A grid inside a list row does not measure its own height, so it is sized to all its
		// rows: for example 7 cells make 3 rows.
		int rows = (threes.size() + 2) / 3;
		ViewGroup.LayoutParams params = holder.grid.getLayoutParams();
		params.height = rows * DensityUtil.dip2px(CELL_HEIGHT_DP);
		holder.grid.setLayoutParams(params);
		holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, SearchResultActivity.class);
				intent.putExtra("cid", threes.get(position).getId());
				intent.putExtra("title", threes.get(position).getCategory_name());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView title;
		GridView grid;
	}

	/**
	 * The third-level cells of one row: icon and name.
	 */
	class ThreeAdapter extends BaseAdapter {
		List<ClassifyTwo.Three> threes;
		ThreeHolder tHolder;

		ThreeAdapter(List<ClassifyTwo.Three> threes) {
			this.threes = threes;
		}

		@Override
		public int getCount() {
			return threes.size();
		}

		@Override
		public Object getItem(int position) {
			return threes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				tHolder = new ThreeHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_classifythree, parent, false);
				tHolder.img = (ImageView) convertView.findViewById(R.id.classify_three_img);
				tHolder.name = (TextView) convertView.findViewById(R.id.classify_three_name);
				convertView.setTag(tHolder);
			} else {
				tHolder = (ThreeHolder) convertView.getTag();
			}
			Glide.with(activity).load(threes.get(position).getImg()).dontAnimate().into(tHolder.img);
			tHolder.name.setText(threes.get(position).getCategory_name());
			return convertView;
		}

		class ThreeHolder {
			ImageView img;
			TextView name;
		}
	}
}
