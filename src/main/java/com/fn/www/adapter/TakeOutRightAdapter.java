/*
 * Shows a store's takeout goods grouped into category sections, keeps the activity's cart bar in
 * step with them, and runs a cart popup. Plus and minus taps on a goods row send add, num or
 * delete requests. Each successful reply to those fetches the cart (flag "car") and the goods
 * (flag "left") again, and those replies replace pop_list or the section lists and refresh the
 * view. Every item render recomputes the unit and price totals shown in the cart bar. The popup
 * edits quantities through the same requests, dismissing it reloads the goods, and checkout passes
 * pop_list and the last computed price to the order screen.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.CarPop;
import com.fn.www.enty.TakeOutLeft;
import com.fn.www.enty.TakeOutRight;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.takeout.TakeOutSureOrderAcitivity;
import com.fn.www.utils.Token;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener for the cart bar's car and balance views, and
 * NetAccess.NetAccessListener so that every request it sends is answered in onAccessComplete,
 * where the flag string picks the handler.
 */
public class TakeOutRightAdapter extends SectionedBaseAdapter implements View.OnClickListener, NetAccess.NetAccessListener {
    Activity activity;
    /**
     * One inner list per section; index i has to match left_list index i, because section headers
     * take their title from left_list at the same index.
     */
    List<List<TakeOutRight>> right_list;
    List<TakeOutLeft> left_list;
    MQuery mq;
    /**
     * Total units in the cart, summed in getItemView across every section; it decides whether the
     * cart bar shows its empty state.
     */
    int all_count = 0;
    /**
     * Cart total rebuilt by getItemView and also by CarPopAdapter.getView; whichever ran last is
     * the value checkout sends as allprice.
     */
    double price = 0.00;
    /**
     * Reused across getItemView calls; the click listeners capture section and position rather
     * than this field, so each stays bound to its own row.
     */
    ViewHolder holder;
    HeaderHolder headerHolder;
    private TextView pop_all_count;
    private ListView pop_listview;
    private TextView pop_all_price;
    private TextView pop_all_freight;
    private LinearLayout pop_clear;
    private PopupWindow popWindow;

    /**
     * Wires the cart bar of the hosting activity, so its layout has to contain the all_freight,
     * balance and car views; clicks on the last two arrive in onClick.
     */
    public TakeOutRightAdapter(List<TakeOutLeft> left_list, List<List<TakeOutRight>> list, Activity activity) {
        this.left_list = left_list;
        this.right_list = list;
        this.activity = activity;
        mq = new MQuery(activity);
        mq.id(R.id.all_freight).text("不含配送费");

        mq.id(R.id.balance).clicked(this);
        mq.id(R.id.car).clicked(this);

    }

    @Override
    public Object getItem(int section, int position) {
        return right_list.get(section).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Unique only within a section, since the same position repeats in every section.
        return position;
    }

    @Override
    public int getSectionCount() {
        return right_list.size();
    }

    @Override
    public int getCountForSection(int section) {
        return right_list.get(section).size();
    }

    /**
     * Binds one goods row and hooks its plus and minus buttons to cart requests, then recomputes
     * the cart totals across all sections and refreshes the cart bar, so the totals update
     * whenever any row is drawn.
     */
    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_takeout_right, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.goods_title = (TextView) convertView.findViewById(R.id.goods_title);
            holder.goods_right_title = (TextView) convertView.findViewById(R.id.goods_right_title);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.add = (ImageView) convertView.findViewById(R.id.add);
            holder.buy_count = (TextView) convertView.findViewById(R.id.buy_count);
            holder.reduce = (ImageView) convertView.findViewById(R.id.reduce);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(activity).load(right_list.get(section).get(position).getGoods_img())
                .dontAnimate().into(holder.img);
        holder.price.setText("¥" + "" + right_list.get(section).get(position).getGoods_price());
        holder.goods_title.setText(right_list.get(section).get(position).getGoods_title());
        holder.goods_right_title.setText(right_list.get(section).get(position).getGoods_title());
        holder.count.setText("销量" + "" + right_list.get(section).get(position).getGoods_sales());
        holder.buy_count.setText(right_list.get(section).get(position).getShoppingcart_num());
        // Quantities arrive as strings, so the zero check compares against "0"; an item not in the
        // cart hides its minus button and count, leaving only the plus button.
        if (right_list.get(section).get(position).getShoppingcart_num().equals("0")) {
            holder.reduce.setVisibility(View.GONE);
            holder.buy_count.setVisibility(View.GONE);
        } else {
            holder.reduce.setVisibility(View.VISIBLE);
            holder.buy_count.setVisibility(View.VISIBLE);
        }
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item not yet in the cart is added by goods id with quantity 1; once it has a
                // cart row, the cart row id is sent with the new quantity, e.g. "2" becomes "3".
                if (right_list.get(section).get(position).getShoppingcart_num().equals("0")) {
                    addCar(right_list.get(section).get(position).getId());
                } else {
                    num(right_list.get(section).get(position).getShoppingcart_id(), "" + (Integer.parseInt(right_list.get(section).get(position).getShoppingcart_num()) + 1));
                }

            }
        });
        holder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At quantity 1 the cart row is removed instead of set to zero; otherwise the
                // lower quantity is sent, e.g. "4" becomes "3". The shown count is not changed
                // here; the row updates when the "left" reply reloads the goods.
                if (right_list.get(section).get(position).getShoppingcart_num().equals("1")) {
                    //删除
                    delete(right_list.get(section).get(position).getShoppingcart_id());
                } else {
                    //减1
                    num(right_list.get(section).get(position).getShoppingcart_id(), "" + (Integer.parseInt(right_list.get(section).get(position).getShoppingcart_num()) - 1));

                }
            }
        });
        // Both totals are fields that accumulate, so they are reset first; e.g. goods at "12.5"
        // with quantity 2 and "3" with quantity 1 give price 28.0 and all_count 3.
        price = 0.00;
        all_count = 0;
        for (int i = 0; i < right_list.size(); i++) {
            for (int j = 0; j < right_list.get(i).size(); j++) {
                // Rows at zero are skipped for the price, while the unit sum below adds their zero
                // anyway.
                if (!right_list.get(i).get(j).getShoppingcart_num().equals("0")) {
                    price = price + Double.parseDouble(right_list.get(i).get(j).getGoods_price()) * Integer.parseInt(right_list.get(i).get(j).getShoppingcart_num());
                }
                all_count = all_count + Integer.parseInt(right_list.get(i).get(j).getShoppingcart_num());
            }
        }

        // With no units anywhere the bar switches to its empty look and swaps the balance view for
        // no_balance, so checkout cannot be tapped.
        if (all_count == 0) {
            mq.id(R.id.emty_tv).visibility(View.VISIBLE);
            mq.id(R.id.emty_car).visibility(View.VISIBLE);

            mq.id(R.id.car).visibility(View.GONE);
            mq.id(R.id.all_count).visibility(View.GONE);
            mq.id(R.id.all_freight).visibility(View.GONE);
            mq.id(R.id.all_price).visibility(View.GONE);
            mq.id(R.id.no_balance).visibility(View.VISIBLE);
            mq.id(R.id.balance).visibility(View.GONE);

        } else {
            mq.id(R.id.emty_tv).visibility(View.GONE);
            mq.id(R.id.emty_car).visibility(View.GONE);
            mq.id(R.id.car).visibility(View.VISIBLE);
            mq.id(R.id.all_count).text("" + all_count).visibility(View.VISIBLE);
            mq.id(R.id.all_freight).visibility(View.VISIBLE);
            mq.id(R.id.all_price).visibility(View.VISIBLE);
            mq.id(R.id.no_balance).visibility(View.GONE);
            mq.id(R.id.balance).visibility(View.VISIBLE);
        }
        // At least one integer digit and exactly two decimals, so 28.0 prints as "¥28.00" and 0.5
        // as "¥0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        mq.id(R.id.all_price).text("¥" + df.format(price));

        return convertView;
    }

    /**
     * The header title comes from left_list at the section index, so left_list needs at least as
     * many entries as right_list.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_takeout_header, parent, false);

            headerHolder = new HeaderHolder();
            headerHolder.header_title = (TextView) convertView.findViewById(R.id.header_title);

            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }
        headerHolder.header_title.setText(left_list.get(section).getCategory_name());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car:
                showPop();
                break;
            case R.id.balance:
                // Opens the order screen with the store title from the launching intent, the cart
                // rows and the cart total; pop_list has to be set by setPopList or a "car" reply
                // first, and the cast needs the list object to be Serializable at runtime.
                Intent intent = new Intent(activity, TakeOutSureOrderAcitivity.class);

                intent.putExtra("store", activity.getIntent().getStringExtra("title"));
                intent.putExtra("list", (Serializable) pop_list);
                intent.putExtra("allprice", price);

                activity.startActivity(intent);
                break;
        }
    }

    /**
     * Builds a new popup each time it opens, listing pop_list through a fresh CarPopAdapter; the
     * activity window is dimmed to 0.7 alpha while it is shown.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_car, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        pop_all_count = (TextView) view.findViewById(R.id.pop_all_count);
        pop_listview = (ListView) view.findViewById(R.id.pop_car_list);
        pop_all_price = (TextView) view.findViewById(R.id.pop_all_price);
        pop_all_freight = (TextView) view.findViewById(R.id.pop_all_freight);
        pop_all_freight.setText("不含配送费");

        adapter = new CarPopAdapter(pop_list, activity);
        pop_listview.setAdapter(adapter);

        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // Returning false passes every touch on to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Restores full opacity and reloads the goods, so the row counts reflect changes made in
        // the popup.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                getData();
            }
        });
        // A background drawable is set so the focusable popup can be dismissed by touching outside
        // it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the activity's pop_main view at the bottom, so that view has to exist in the
        // hosting layout.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_main),
                Gravity.BOTTOM, 0, 0);
        pop_clear = (LinearLayout) view.findViewById(R.id.pop_clear);
        pop_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins all cart row ids into one comma list: ids "3" and "7" give "[3, 7]" from
                // toString, the substring drops the brackets and the spaces are removed, leaving
                // "3,7" for a single delete request.
                List<String> temp = new ArrayList<>();
                for (CarPop pop : pop_list) {
                    temp.add(pop.getId());
                }
                delete(temp.toString().substring(1, temp.toString().length() - 1).replaceAll(" ", ""));
                popWindow.dismiss();

            }
        });
    }

    /**
     * Adds one unit of the given goods id to the cart; a successful "add" reply reloads both cart
     * and goods.
     */
    public void addCar(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("gid", id);
        map.put("num", "1");
        mq.request().setFlag("add").setParams(map).showDialog(false).byPost("https://shop.example/?mod=appapi&act=shoppingcart&ctrl=Add", this);
    }

    /**
     * Fetches the cart for the store named by the launching intent's store_id; the reply is
     * handled under flag "car".
     */
    private void getCar() {
        HashMap<String, String> map = new HashMap<>();
        map.put("store_id", activity.getIntent().getStringExtra("store_id"));
        map.put("token", Token.getToken(activity));
        mq.request().setFlag("car").setParams(map).showDialog(false).byPost("https://shop.example/?mod=appapi&act=shoppingcart", this);
    }

    /**
     * Sets a cart row to an absolute quantity, passed as a string.
     */
    private void num(String id, String num) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("num", num);
        map.put("token", Token.getToken(activity));
        mq.request().setFlag("num").setParams(map).showDialog(false).byPost("https://shop.example/?mod=appapi&act=shoppingcart&ctrl=Num", this);
    }

    /**
     * Takes one cart row id or a comma list of ids; unlike addCar, getCar and num it does not call
     * showDialog(false).
     */
    private void delete(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("token", Token.getToken(activity));
        mq.request().setFlag("delete").setParams(map).byPost("https://shop.example/?mod=appapi&act=shoppingcart&ctrl=Delete", this);
    }

    /**
     * Reloads the store's categories with their goods; the reply is handled under flag "left".
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("store_id", activity.getIntent().getStringExtra("store_id"));
        map.put("token", Token.getToken(activity));
        mq.request().setFlag("left").setParams(map).byPost("https://shop.example/?mod=appapi&act=shop&ctrl=gettakeoutgoods", this);
    }

    /**
     * Cart rows shared by the popup and checkout; set from outside by setPopList and replaced by
     * each successful "car" reply.
     */
    private List<CarPop> pop_list;

    public void setPopList(List<CarPop> list) {
        this.pop_list = list;
    }


    private CarPopAdapter adapter;

    /**
     * Each reply passes through NetResult.isSuccess before use. Any successful cart change
     * refreshes both the cart and the goods, so the section list and the cart bar totals follow
     * the server's data rather than local counts.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("add") || flag.equals("num") || flag.equals("delete")) {
            if (NetResult.isSuccess(activity, success, object, error)) {
                getCar();
                getData();
            }
        }
        if (flag.equals("car")) {
            if (NetResult.isSuccess(activity, success, object, error)) {
                JSONArray data = JSONObject.parseObject(object).getJSONArray("data");
                // An empty data array means an empty cart; otherwise only the list inside the
                // first data entry is read.
                if (data.size() == 0) {
                    pop_list.clear();
                } else {
                    JSONArray jsarr = data.getJSONObject(0).getJSONArray("list");
                    pop_list = JSON.parseArray(jsarr.toJSONString(), CarPop.class);
                }

                this.notifyDataSetChanged();
            }
        }
        if (flag.equals("left")) {
            if (NetResult.isSuccess(activity, success, object, error)) {
                final JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                // left_list and right_list are rebuilt from the same array, one section per
                // category in order, which keeps header and item indexes aligned; right_list is
                // cleared in place, so the list object passed to the constructor is kept.
                left_list = JSON.parseArray(jsarr.toJSONString(), TakeOutLeft.class);
                List<TakeOutRight> rightList = new ArrayList<>();
                right_list.clear();
                for (TakeOutLeft takeOutLeft : left_list) {
                    List<TakeOutRight> list = takeOutLeft.getList();
                    right_list.add(list);
                }
                this.notifyDataSetChanged();
            }

        }
    }

    /**
     * Backs the cart popup list; button taps send the request and also change the local count at
     * once, so the popup updates without waiting for the reply.
     */
    public class CarPopAdapter extends BaseAdapter {
        List<CarPop> list;
        Activity activity;
        ViewHolder holder;

        public CarPopAdapter(List<CarPop> list, Activity activity) {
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
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_pop_car, parent, false);
                holder = new ViewHolder();
                holder.pop_title = (TextView) convertView.findViewById(R.id.pop_title);
                holder.pop_count = (TextView) convertView.findViewById(R.id.pop_count);
                holder.pop_add = (ImageView) convertView.findViewById(R.id.pop_add);
                holder.pop_reduce = (ImageView) convertView.findViewById(R.id.pop_reduce);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.pop_title.setText(list.get(position).getGoods_title());
            holder.pop_count.setText(list.get(position).getGoods_number());
            holder.pop_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the quantity plus one, then stores the same value locally; e.g. "2" is
                    // sent and kept as "3".
                    num(list.get(position).getId(), "" + (Integer.parseInt(list.get(position).getGoods_number()) + 1));
                    list.get(position).setGoods_number("" + (Integer.parseInt(list.get(position).getGoods_number()) + 1));
                    notifyDataSetChanged();
                }
            });
            holder.pop_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At quantity 1 the cart row is deleted on the server; in both branches the
                    // local count then drops by one, and a row that reaches "0" is removed from
                    // the list.
                    if (list.get(position).getGoods_number().equals("1")) {
                        //删除
                        delete(list.get(position).getId());
                    } else {
                        //减1
                        num(list.get(position).getId(), "" + (Integer.parseInt(list.get(position).getGoods_number()) - 1));

                    }
                    list.get(position).setGoods_number("" + (Integer.parseInt(list.get(position).getGoods_number()) - 1));
                    if (list.get(position).getGoods_number().equals("0")) {
                        list.remove(position);
                    }
                    // Removing the last row closes the popup, whose dismiss listener reloads the
                    // goods.
                    if (list.size() == 0) {
                        popWindow.dismiss();
                    }
                    notifyDataSetChanged();
                }
            });
            // The shown count is the number of cart rows, not units, and the price sums
            // goods_price times goods_number. It is printed with two decimals, so 12.5 shows as "¥12.50".
            // This also overwrites the outer price used by checkout.
            all_count = 0;
            price = 0.00;
            // The sum reads the outer pop_list, not this adapter's list.
            for (CarPop carPop : pop_list) {
                price = price + Double.parseDouble(carPop.getGoods_price()) * Integer.parseInt(carPop.getGoods_number());
            }
            pop_all_count.setText("" + pop_list.size());
            pop_all_price.setText("¥" + new DecimalFormat("######0.00").format(price));
            return convertView;
        }

        class ViewHolder {
            TextView pop_count;
            TextView pop_title;
            ImageView pop_add;
            ImageView pop_reduce;
        }


    }

    /**
     * Views of one goods row; goods_title and goods_right_title both receive the goods title.
     */
    class ViewHolder {
        ImageView img;
        TextView price;
        TextView goods_title;
        TextView goods_right_title;
        TextView count;
        ImageView add;
        TextView buy_count;
        ImageView reduce;
    }

    class HeaderHolder {
        TextView header_title;
    }
}
