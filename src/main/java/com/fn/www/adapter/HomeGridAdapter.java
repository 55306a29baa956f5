/*
 * Shows one page of a home-screen icon grid, where each cell has an image and a title and a tap
 * opens the screen picked by the item's UI identifier. The constructor fixes the page index and
 * page size, and getCount, getItem, getItemId and getView all turn a cell position into a list
 * index as curIndex * pageSize + position. getView binds the cell and attaches a click listener
 * that routes by identifier. Some routes first check login through Token and send the user to
 * login instead.
 */
package com.fn.www.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.MainActivity;
import com.fn.www.R;
import com.fn.www.enty.HomeGrid;
import com.fn.www.fragment.HomeFragment;
import com.fn.www.network.MQuery;
import com.fn.www.ui.HisBabyActivity;
import com.fn.www.ui.WebActivity;
import com.fn.www.ui.brand.BrandActivity;
import com.fn.www.ui.help.HelpActivity;
import com.fn.www.ui.local.LocalColorActivity;
import com.fn.www.ui.login.LoginActivity;
import com.fn.www.ui.search.SearchHomeActivity;
import com.fn.www.ui.skill.SecKillActivity;
import com.fn.www.ui.takeout.TakeOutActivity;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.Token;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter
{
	MQuery mq;
	List<HomeGrid> list;
	ViewHolder holder;
	FragmentActivity activity;
	/**
	 * Zero-based page index; together with pageSize it picks the slice of list this adapter shows.
	 */
	private int curIndex;// 页数下标,表示第几页，从0开始
	private int pageSize;// 每一页显示的个数

	public HomeGridAdapter(List<HomeGrid> list, FragmentActivity activity, int curIndex, int pageSize)
	{
		this.list = list;
		this.activity = activity;
		this.curIndex = curIndex;
		this.pageSize = pageSize;
	}

	// 数据足够填满本页时显示pageSize个，否则显示本页剩余的数量
	@Override
	public int getCount() {
		// For example, with 10 items and pageSize 8, page 0 gives 10 > 8, so 8 cells; page 1 gives
		// 10 > 16 false, so 10 - 8 = 2 cells.
		return list.size() > (curIndex + 1) * pageSize ? pageSize: (list.size() - curIndex * pageSize);
	}

	@Override
	public Object getItem(int position) {
		return list.get(curIndex * pageSize + position);
	}

	@Override
	public long getItemId(int position) {
		return curIndex * pageSize + position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A new MQuery is stored in the shared field on every bind, so a click listener uses
		// whichever instance was bound last, not the one made for its own cell.
		mq = new MQuery(activity);
		// Absolute index into the full list, captured by the click listener below.
		final int pos = position + curIndex * pageSize;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_grid, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.text = (TextView) convertView.findViewById(R.id.home_grid_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The placeholder shows while the image loads, and dontAnimate turns off Glide's fade.
		Glide.with(activity).load(list.get(pos).getImg()).placeholder(R.mipmap.bg_loading_image).dontAnimate().into(holder.img);
		mq.id(holder.text).text(list.get(pos).getName());
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String identifier = list.get(pos).getUIIdentifier();
				// A null identifier makes the tap do nothing. Each branch below compares against a
				// different string, so at most one of them runs.
				if (identifier != null)
				{
					if(identifier.equals("8")){
						String token = Token.getToken(activity);
						// This route tests for an empty token and opens LoginActivity directly,
						// while the others ask Token.isLogin and go through ActivityJump.toLogin.
						if(token.equals("")){
							activity.startActivity(new Intent(activity, LoginActivity.class));
							return;
						}
						activity.startActivity(new Intent(activity,SecKillActivity.class));
					}
					if (identifier.equals("9"))
					{
						if(!Token.isLogin(activity)){
							ActivityJump.toLogin(activity);
						}else {
							activity.startActivity(new Intent(activity,LocalColorActivity.class));
						}
					}
					if (identifier.equals("10"))
					{
						if(!Token.isLogin(activity)){
							ActivityJump.toLogin(activity);
						}else {
							activity.startActivity(new Intent(activity, TakeOutActivity.class));
						}
					}
					if (identifier.equals("11")) {
						activity.startActivity(new Intent(activity, BrandActivity.class));
					}
					if (identifier.equals("12")) {
						// Unlike the other branches, this one checks login through the static
						// Token.getNewIsLogin, which takes no context.
						if (!Token.getNewIsLogin()) {
						ActivityJump.toLogin(activity);
					} else {
						Intent intent = new Intent(activity,HelpActivity.class);
						// Passes the coordinates held statically by HomeFragment as one "lat,lon"
						// string under the extra key "lal".
						String ss = HomeFragment.lat+","+HomeFragment.lon;
						intent.putExtra("lal",ss);
						activity.startActivity(intent);
					}
					}
					if (identifier.equals("13")) {
						if(!Token.isLogin(activity)){
							ActivityJump.toLogin(activity);
						}else {
							activity.startActivity(new Intent(activity, HisBabyActivity.class));
						}
					}
					if (identifier.equals("0")) {
						Intent intent = new Intent(activity, WebActivity.class);
						// Web cells carry their own target url, which is handed to WebActivity.
						intent.putExtra("url",list.get(pos).getUrl());
						activity.startActivity(intent);
					}
					if (identifier.equals("15")) {
						activity.startActivity(new Intent(activity, SearchHomeActivity.class));
					}
					if (identifier.equals("14")) {
						try {
							// Switches in place inside MainActivity: it shows fragments[1], hides
							// fragments[0] and pushes a back-stack entry so Back returns to the
							// home fragment. No new activity is started.
							activity.getSupportFragmentManager()
									.beginTransaction()
									.show(MainActivity.fragments[1])
									.hide(MainActivity.fragments[0])
									.addToBackStack("GoodsFragment")
									.commit();
							// Marks the matching bottom tab as checked so it agrees with the
							// fragment now showing. Any exception from the switch or from this
							// call is printed and ignored.
							mq.id(R.id.tab_high_return).checked(true);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		return convertView;
	}

	class ViewHolder
	{
		ImageView img;
		TextView text;
	}
}
