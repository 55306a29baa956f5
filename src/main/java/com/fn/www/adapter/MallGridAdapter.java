/*
 * Binds MallGrid shops to grid cells of logo, name and rebate label, and puts each shop's web page
 * behind a login check. getView recycles cells through a ViewHolder tag, loads the logo with Glide
 * bound to the activity, and attaches the click handler to the mall_ly container rather than to
 * the whole cell. The handler reads the stored token at tap time, so a login made after binding
 * takes effect without a rebind.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.MallGrid;
import com.fn.www.ui.WebActivity;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.Token;

import java.util.ArrayList;

/**
 * Shops of the mall alliance: logo, name and rebate ratio. Tapping a shop opens its address
 * (scdg_dizhi) in WebActivity; the rebate needs a login, so without a token the login screen
 * opens instead.
 */
public class MallGridAdapter extends BaseAdapter {
	ArrayList<MallGrid> list;
	Activity activity;
	ViewHolder holder;

	public MallGridAdapter(ArrayList<MallGrid> list, Activity activity) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_mall_grid, parent, false);
			holder.mall_ly = (LinearLayout) convertView.findViewById(R.id.mall_ly);
			holder.logo = (ImageView) convertView.findViewById(R.id.mall_logo);
			holder.name = (TextView) convertView.findViewById(R.id.mall_name);
			holder.bili = (TextView) convertView.findViewById(R.id.mall_bili);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so the listener uses the shop bound here.
		final MallGrid mall = list.get(position);
		Glide.with(activity).load(mall.getScdg_logo()).dontAnimate().into(holder.logo);
		holder.name.setText(mall.getShop_name());
		// A null ratio leaves the label empty instead of showing "返null%"; a ratio of "8" reads
		// "返8%".
		holder.bili.setText(mall.getScdg_bili() == null ? "" : "返" + mall.getScdg_bili() + "%");
		holder.mall_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty token counts as logged out and opens the login screen; the web page
				// opens only when a token is stored.
				if (Token.getToken(activity).equals("")) {
					ActivityJump.toLogin(activity);
				} else {
					Intent intent = new Intent(activity, WebActivity.class);
					intent.putExtra("url", mall.getScdg_dizhi());
					intent.putExtra("title", mall.getShop_name());
					activity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout mall_ly;
		ImageView logo;
		TextView name, bili;
	}
}
