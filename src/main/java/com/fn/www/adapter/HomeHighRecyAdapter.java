/*
 * Feeds a RecyclerView with a header, a list of recommended goods and an optional "load more"
 * footer. Position 0 is always the header, positions 1..n map to list index position - 1, and the
 * last position is the footer while mShowFooter is true. getItemViewType and getItemCount must
 * agree on this layout, because onCreateViewHolder picks a holder by type and onBindViewHolder
 * binds only MyHolder rows. A tap on a row opens the goods either through
 * RequestUtils.openBaichuan or through the goods detail screen.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.HomeRecommend;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.Token;

import java.util.List;

public class HomeHighRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private List<HomeRecommend> list;
	private Activity activity;
	/**
	 * Keeps the last inflated item view. Each holder keeps its own reference, so this field is
	 * only overwritten.
	 */
	private View itemView;

	public HomeHighRecyAdapter(List<HomeRecommend> list, Activity activity)
	{
		this.list = list;
		this.activity = activity;
	}

	// 是否显示尾部
	private boolean mShowFooter = true;
	// 头部视图
	private View mHeaderView;
	public final static int TYPE_HEADER = 2;  // 说明是带有Header的
	public final static int TYPE_FOOTER = 1;  // 说明是带有Footer的
	public final static int TYPE_ITEM = 0;  // 说明是不带有header和footer的

	public void setHeaderView(View headerView)
	{
		mHeaderView = headerView;
		// Announces the header as inserted at position 0, which is where getItemViewType always
		// reports it.
		notifyItemInserted(0);
	}

	public View getHeaderView()
	{
		return mHeaderView;
	}

	//重写getItemViewType，如果当前postion + 1 == getItemCount(),也就是最后一项，那么return FOOTER。
	@Override
	public int getItemViewType(int position)
	{
		// Position 0 is the header even if no header view was set, so setHeaderView must come
		// before the RecyclerView creates that row; RecyclerView.ViewHolder rejects a null view.
		if (position == 0) {
			return TYPE_HEADER;
		}
		// The footer type is returned for the last position whenever the footer is shown.
		if (mShowFooter && position + 1 == getItemCount()) {
			return TYPE_FOOTER;
		}
		return TYPE_ITEM;
	}

	public class MyHolder extends RecyclerView.ViewHolder
	{
		TextView recommend_tv;
		ImageView recommend_img;
		TextView price;
		TextView old_price;
		LinearLayout ly;

		public MyHolder(View view)
		{
			super(view);
			recommend_tv = (TextView) view.findViewById(R.id.recommend_tv);
			recommend_img = (ImageView) view.findViewById(R.id.recommend_img);
			price = (TextView) view.findViewById(R.id.price);
			old_price = (TextView) view.findViewById(R.id.old_price);
			// Adds the strike-through flag to the paint flags already set, so the original price
			// shows crossed out.
			old_price.setPaintFlags(old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			ly = (LinearLayout) view.findViewById(R.id.home_ly);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder holder;
		if (viewType == TYPE_ITEM)
		{
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend, parent, false);
			holder = new MyHolder(itemView);
		}
		else if (viewType == TYPE_HEADER)
		{
			// The header reuses the plain FooterViewHolder wrapper, because it only needs to hold
			// a view.
			holder = new FooterViewHolder(mHeaderView);
		}
		else {
			// 加载更多的尾部布局
			View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
			// The footer is inflated without a parent, so it has no layout params of its own; full
			// width and wrap-content height are set here.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			footerView.setLayoutParams(params);
			holder = new FooterViewHolder(footerView);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
		if (holder instanceof MyHolder)
		{
			// The position - 1 offset skips the header row. Position 1 binds list item 0.
			Glide.with(activity).load(list.get(position - 1).getGoods_img()).dontAnimate().into(((MyHolder) holder).recommend_img);
			((MyHolder) holder).recommend_tv.setText(list.get(position - 1).getGoods_title());
			((MyHolder) holder).price.setText("¥" + list.get(position - 1).getGoods_price());
			((MyHolder) holder).old_price.setText("¥" + list.get(position - 1).getGoods_cost_price());

			// Even positions get left padding and odd ones get right padding. Since the header
			// takes position 0, the first item (position 1) gets (0,5,5,5).
			if(position%2==0){
				((MyHolder) holder).ly.setPadding(5,5,0,5);
			}else {
				((MyHolder) holder).ly.setPadding(0,5,5,5);
			}

			((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// A goods type of "0" opens the goods with its fnuo_id. Any other type,
					// including null, opens the detail page by id, and records a footprint through
					// addFoot first when logged in.
					if (list.get(position - 1).getGoods_type() != null && list.get(position - 1).getGoods_type().equals("0")) {
						RequestUtils requestUtils = new RequestUtils(activity);
						requestUtils.openBaichuan(list.get(position - 1).getFnuo_id());
					} else {
						if (Token.isLogin(activity)) {
							RequestUtils requestUtils = new RequestUtils(activity);
							requestUtils.addFoot(list.get(position - 1).getId());
						}
						ActivityJump.toGoodsDetail(activity, list.get(position - 1).getId());
					}
				}
			});
		}
	}

	//总长度包含头部,如果mShowFooter为True,还要再+1,在最后去显示进度条,提示用户正在加载更多.
	@Override
	public int getItemCount() {
		// Counts the header, plus the footer when shown. For example, 6 goods with the footer give
		// 1 + 1 + 6 = 8, and a null list gives 2 or 1.
		int begin = mShowFooter ? 2 : 1;
		if (list != null) {
			begin += list.size();
		}
		return begin;
	}

	/**
	 * Only stores the flag. Nothing is notified here, so the footer appears or disappears the next
	 * time the adapter is refreshed.
	 */
	public void isShowFooter(boolean showFooter) {
		this.mShowFooter = showFooter;
	}

	public boolean isShowFooter() {
		return this.mShowFooter;
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {
		public FooterViewHolder(View view) {
			super(view);
		}
	}
}
