package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.Car;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.network.Urls;
import com.fn.www.ui.order.CertainOrderActivity;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The shopping cart: groups are stores, children are their cart rows. Rows and stores can be
 * checked; the bottom bar of the cart layout (car_select_all, car_all_price, car_settlement,
 * car_delete) shows the total of the checked rows and settles or deletes them. The title's
 * "right" switches between normal and edit mode. Quantity changes post Num, deleting posts
 * Delete, settling posts placeorder and opens CertainOrderActivity with the reply.
 * <p>
 * The bar and title views are looked up under R.id.car_root, the root of the cart layout, so the
 * ids cannot meet views of other tabs in the same activity.
 */
public class ShoppingCarAdapter extends BaseExpandableListAdapter implements View.OnClickListener,
		NetAccess.NetAccessListener {
	List<Car> list;
	Activity activity;
	MQuery mq;
	GroupHolder gHolder;
	ChildHolder cHolder;
	private ExpandableListView car_list;
	private CheckBox select_all;
	/**
	 * Checked state of every cart row, keyed by the row id, so removals do not shift it.
	 */
	private Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();
	private boolean is_Editting = false;
	/**
	 * The row and the quantity that the quantity reply being handled was sent for.
	 */
	private Car.Goods numGoods;
	private int numValue;
	private DecimalFormat df = new DecimalFormat("######0.00");

	public ShoppingCarAdapter(List<Car> list, Activity activity) {
		this.list = list;
		this.activity = activity;
		View root = activity.findViewById(R.id.car_root);
		mq = new MQuery(root);
		car_list = (ExpandableListView) root.findViewById(R.id.shopping_car_list);
		// The screen expands every store and removes the arrow; a tap on a store row must not
		// fold it away.
		car_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		select_all = (CheckBox) root.findViewById(R.id.car_select_all);
		select_all.setChecked(false);
		select_all.setOnClickListener(this);
		mq.id(R.id.right).text("编辑").clicked(this);
		mq.id(R.id.car_settlement).clicked(this);
		mq.id(R.id.car_delete).clicked(this);
		configCheckMap(false);
		showMode();
		count();
	}

	/**
	 * Sets every row of every store to the given state.
	 */
	public void configCheckMap(boolean bool) {
		for (Car car : list) {
			for (Car.Goods goods : goodsOf(car)) {
				isCheckMap.put(goods.getId(), bool);
			}
		}
	}

	private List<Car.Goods> goodsOf(Car car) {
		return car.getList() == null ? new ArrayList<Car.Goods>() : car.getList();
	}

	private boolean isChecked(Car.Goods goods) {
		Boolean b = isCheckMap.get(goods.getId());
		return b != null && b;
	}

	private boolean isGroupChecked(int groupPosition) {
		List<Car.Goods> goods = goodsOf(list.get(groupPosition));
		if (goods.size() == 0) {
			return false;
		}
		for (Car.Goods g : goods) {
			if (!isChecked(g)) {
				return false;
			}
		}
		return true;
	}

	private boolean isAllChecked() {
		if (list.size() == 0) {
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			if (!isGroupChecked(i)) {
				return false;
			}
		}
		return true;
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Recomputes the bar: the sum of price times quantity of the checked rows, and the number of
	 * pieces on the settle button.
	 */
	private void count() {
		double price = 0;
		int num = 0;
		for (Car car : list) {
			for (Car.Goods goods : goodsOf(car)) {
				if (isChecked(goods)) {
					int n = (int) parse(goods.getGoods_number());
					price += parse(goods.getGoods_price()) * n;
					num += n;
				}
			}
		}
		mq.id(R.id.car_all_price).text("合计：" + activity.getString(R.string.price) + df.format(price));
		mq.id(R.id.car_settlement).text("结算(" + num + ")");
		select_all.setChecked(isAllChecked());
	}

	/**
	 * Normal mode shows the total and the settle button, edit mode the delete button.
	 */
	private void showMode() {
		if (is_Editting) {
			mq.id(R.id.right).text("完成");
			mq.id(R.id.car_all_price).visibility(View.GONE);
			mq.id(R.id.car_settlement).visibility(View.GONE);
			mq.id(R.id.car_delete).visibility(View.VISIBLE);
		} else {
			mq.id(R.id.right).text("编辑");
			mq.id(R.id.car_all_price).visibility(View.VISIBLE);
			mq.id(R.id.car_settlement).visibility(View.VISIBLE);
			mq.id(R.id.car_delete).visibility(View.GONE);
		}
	}

	/**
	 * The ids of the checked rows as one comma list, e.g. "12,15"; "" when none is checked.
	 */
	private String checkedIds() {
		List<String> ids = new ArrayList<String>();
		for (Car car : list) {
			for (Car.Goods goods : goodsOf(car)) {
				if (isChecked(goods)) {
					ids.add(goods.getId());
				}
			}
		}
		return ids.toString().substring(1, ids.toString().length() - 1).replaceAll(" ", "");
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return goodsOf(list.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return goodsOf(list.get(groupPosition)).get(childPosition);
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
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			gHolder = new GroupHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_car_store, parent, false);
			gHolder.check = (CheckBox) convertView.findViewById(R.id.store_check);
			gHolder.store = (TextView) convertView.findViewById(R.id.store_name);
			convertView.setTag(gHolder);
		} else {
			gHolder = (GroupHolder) convertView.getTag();
		}
		gHolder.store.setText(list.get(groupPosition).getStorename());
		gHolder.check.setChecked(isGroupChecked(groupPosition));
		final CheckBox check = gHolder.check;
		gHolder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking a store checks all its rows; unchecking it clears them.
				for (Car.Goods goods : goodsOf(list.get(groupPosition))) {
					isCheckMap.put(goods.getId(), check.isChecked());
				}
				notifyDataSetChanged();
				count();
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			cHolder = new ChildHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_car_goods, parent, false);
			cHolder.goods_ly = (LinearLayout) convertView.findViewById(R.id.goods_ly);
			cHolder.check = (CheckBox) convertView.findViewById(R.id.goods_check);
			cHolder.img = (ImageView) convertView.findViewById(R.id.goods_img);
			cHolder.title = (TextView) convertView.findViewById(R.id.goods_title);
			cHolder.price = (TextView) convertView.findViewById(R.id.goods_price);
			cHolder.minus = (TextView) convertView.findViewById(R.id.num_minus);
			cHolder.num = (TextView) convertView.findViewById(R.id.num_count);
			cHolder.add = (TextView) convertView.findViewById(R.id.num_add);
			convertView.setTag(cHolder);
		} else {
			cHolder = (ChildHolder) convertView.getTag();
		}
		final Car.Goods goods = goodsOf(list.get(groupPosition)).get(childPosition);
		Glide.with(activity).load(goods.getGoods_img()).dontAnimate().into(cHolder.img);
		cHolder.title.setText(goods.getGoods_title());
		cHolder.price.setText(activity.getString(R.string.price) + goods.getGoods_price());
		cHolder.num.setText(goods.getGoods_number());
		cHolder.check.setChecked(isChecked(goods));
		final CheckBox check = cHolder.check;
		cHolder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCheckMap.put(goods.getId(), check.isChecked());
				// The store box follows its rows, so the groups are rebound too.
				notifyDataSetChanged();
				count();
			}
		});
		cHolder.minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity never goes below 1; removing a row is done in edit mode.
				int n = (int) parse(goods.getGoods_number());
				if (n > 1) {
					changeNum(goods, n - 1);
				}
			}
		});
		cHolder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNum(goods, (int) parse(goods.getGoods_number()) + 1);
			}
		});
		cHolder.goods_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJump.toGoodsDetail(activity, goods.getGoods_id());
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GroupHolder {
		CheckBox check;
		TextView store;
	}

	class ChildHolder {
		LinearLayout goods_ly;
		CheckBox check;
		ImageView img;
		TextView title, price, minus, num, add;
	}

	private void changeNum(final Car.Goods goods, final int num) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", goods.getId());
		map.put("num", num + "");
		map.put("token", Token.getToken(activity));
		mq.request().setParams(map).setFlag("num").showDialog(false).byPost(Urls.NUMCAR, new NetAccess.NetAccessListener() {
			@Override
			public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
				numGoods = goods;
				numValue = num;
				ShoppingCarAdapter.this.onAccessComplete(success, object, error, flag);
			}
		});
	}

	private void delete(String ids) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", ids);
		map.put("token", Token.getToken(activity));
		mq.request().setParams(map).setFlag("delete").byPost(Urls.DELETECAR, this);
	}

	private String order_ids;

	private void settlement(String ids) {
		order_ids = ids;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ids", ids);
		map.put("token", Token.getToken(activity));
		mq.request().setParams(map).setFlag("order").byPost(Urls.SENDORDER, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right:
				is_Editting = !is_Editting;
				showMode();
				break;
			case R.id.car_select_all:
				configCheckMap(select_all.isChecked());
				notifyDataSetChanged();
				count();
				break;
			case R.id.car_settlement:
				String ids = checkedIds();
				if (ids.equals("")) {
					T.showMessage(activity, "请选择要结算的商品!");
				} else {
					settlement(ids);
				}
				break;
			case R.id.car_delete:
				String delete_ids = checkedIds();
				if (delete_ids.equals("")) {
					T.showMessage(activity, "请选择要删除的商品!");
				} else {
					delete(delete_ids);
				}
				break;
		}
	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		if ("num".equals(flag)) {
			if (NetResult.isSuccess(activity, success, object, error) && numGoods != null) {
				numGoods.setGoods_number(numValue + "");
				notifyDataSetChanged();
				count();
			}
		}
		if ("delete".equals(flag)) {
			if (NetResult.isSuccess(activity, success, object, error)) {
				// The checked rows go locally, and so does every store left without rows.
				Iterator<Car> cars = list.iterator();
				while (cars.hasNext()) {
					Car car = cars.next();
					Iterator<Car.Goods> goods = goodsOf(car).iterator();
					while (goods.hasNext()) {
						Car.Goods g = goods.next();
						if (isChecked(g)) {
							isCheckMap.remove(g.getId());
							goods.remove();
						}
					}
					if (goodsOf(car).size() == 0) {
						cars.remove();
					}
				}
				notifyDataSetChanged();
				for (int i = 0; i < list.size(); i++) {
					car_list.expandGroup(i);
				}
				if (list.size() == 0) {
					is_Editting = false;
					showMode();
					mq.id(R.id.right).visibility(View.GONE);
					mq.id(R.id.have_car).visibility(View.GONE);
					mq.id(R.id.emty_car).visibility(View.VISIBLE);
				}
				count();
			}
		}
		if ("order".equals(flag)) {
			if (NetResult.isSuccess(activity, success, object, error)) {
				// The confirmation screen reads data.store from "object" and sends "id" as ids.
				Intent intent = new Intent(activity, CertainOrderActivity.class);
				intent.putExtra("object", object);
				intent.putExtra("id", order_ids);
				activity.startActivity(intent);
			}
		}
	}
}
