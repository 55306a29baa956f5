/*
 * Binds SearchList items into a RecyclerView as list rows or grid cells, chosen by the public type
 * field, with an optional trailing footer row from load_more_test. Each item row shows image,
 * title, price, store and a shop icon, plus a cart button that posts one unit of the item and a
 * row tap that opens either openBaichuan or the goods detail screen. Successful cart posts come
 * back to onAccessComplete, which raises a counter and shows the cart badge views found in the
 * activity through mq.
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

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.SearchList;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.ScreenUtil;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class SearchListHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * When true the last adapter position is the footer, counted on top of list.size().
     */
    private boolean mShowFooter = true;
    /**
     * Number of successful cart additions since this adapter was built; shown in car_num.
     */
    private int num = 0;

    /**
     * 1 selects the list layout, any other value the grid layout; it is read both when holders are
     * created and when rows are bound.
     */
    public int type = 1;

    List<SearchList> list;
    Activity activity;
    View v;
    MQuery mq;

    /**
     * Scratch reference to the bound image's layout params in grid mode.
     */
    ViewGroup.LayoutParams params;

    public SearchListHomeAdapter(List<SearchList> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        mq = new MQuery(activity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            if (type == 1)
                v = LayoutInflater.from(activity).inflate(R.layout.item_search_list_home, parent, false);

            else
                v = LayoutInflater.from(activity).inflate(R.layout.item_search_grid_home, parent, false);
            RecyclerView.ViewHolder holder = new MyHolder(v);
            return holder;
        } else {
            // Inflated with no parent, so the footer is given match-parent width and wrap-content
            // height by hand.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(((MyHolder) holder).img);
            ((MyHolder) holder).title.setText("　　" + list.get(position).getGoods_title());
            ((MyHolder) holder).price.setText("¥" + list.get(position).getGoods_price());
            ((MyHolder) holder).store.setText(list.get(position).getStorename());
            // shop_id "1" to "4" each select one of four shop icons; any other id leaves whatever
            // icon the holder already showed.
            if (list.get(position).getShop_id().equals("1")) {
                ((MyHolder) holder).shop_type.setImageResource(R.mipmap.taobao_search);
            }
            if (list.get(position).getShop_id().equals("2")) {
                ((MyHolder) holder).shop_type.setImageResource(R.mipmap.tianmao);
            }
            if (list.get(position).getShop_id().equals("3")) {
                ((MyHolder) holder).shop_type.setImageResource(R.mipmap.jd);
            }
            if (list.get(position).getShop_id().equals("4")) {
                ((MyHolder) holder).shop_type.setImageResource(R.mipmap.store);
            }
            // In grid mode even positions get 10 px right padding and odd ones 10 px left padding,
            // so cells at positions 0 and 1 are 20 px apart; list mode sets all padding to zero.
            if (type != 1) {
                if (position % 2 == 0) {
                    ((MyHolder) holder).ly.setPadding(0, 0, 10, 0);
                } else {
                    ((MyHolder) holder).ly.setPadding(10, 0, 0, 0);
                }
            } else {
                ((MyHolder) holder).ly.setPadding(0, 0, 0, 0);
            }
            if (type != 1) {
                params = ((MyHolder) holder).img.getLayoutParams();
                // Grid images are square, half the screen width minus 20: on a 1080 px wide screen
                // that is 1080 / 2 - 20 = 520 px per side.
                params.height = ScreenUtil.getScreenWidth(activity) / 2 - 20;
                params.width = ScreenUtil.getScreenWidth(activity) / 2 - 20;
                ((MyHolder) holder).img.setLayoutParams(params);
            }


            ((MyHolder) holder).car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a logged-in state the cart tap goes to login instead of posting.
                    if (!Token.getNewIsLogin()) {
                        ActivityJump.toLogin(activity);
                    } else {
                        AddCar(list.get(position).getId());
                    }
                }
            });

            // The cart button shows unless goods_type is exactly "0"; a null goods_type counts as
            // a cart item.
            if (list.get(position).getGoods_type() == null || !list.get(position).getGoods_type().equals("0")) {
                ((MyHolder) holder).car.setVisibility(View.VISIBLE);
            }else{
                ((MyHolder) holder).car.setVisibility(View.GONE);
            }




            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goods_type "0" items open via openBaichuan with fnuo_id; all others record a
                    // footprint when logged in and then open the goods detail screen by id, even
                    // when logged out.
                    if (list.get(position).getGoods_type() != null && list.get(position).getGoods_type().equals("0")) {
                        RequestUtils requestUtils = new RequestUtils(activity);
                        requestUtils.openBaichuan(list.get(position).getFnuo_id());
                    } else {
                        if (Token.isLogin(activity)) {
                            RequestUtils requestUtils = new RequestUtils(activity);
                            requestUtils.addFoot(list.get(position).getId());
                        }
                        ActivityJump.toGoodsDetail(activity, list.get(position).getId());
                    }
                }
            });

        }
    }

    /**
     * Posts gid, the stored token and a quantity of 1; the reply comes back to onAccessComplete on
     * this adapter.
     */
    private void AddCar(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", id);
        map.put("token", Token.getToken(activity));
        map.put("num", "1");
        mq.request().setParams(map).byPost("https://shop.example/?mod=appapi&act=shoppingcart&ctrl=Add", this);
    }

    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with the footer shown give 11; a null list with the footer gives 1.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String results, VolleyError error, String flag) {

        // mq wraps the activity, so car and car_num are looked up in the activity's layout rather
        // than in a row.
        if (NetResult.isSuccess(activity, isSuccess, results, error)) {
            num++;
            mq.id(R.id.car).visibility(View.VISIBLE);
            mq.id(R.id.car_num).visibility(View.VISIBLE).text(num + "");
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title, price, store;
        ImageView shop_type, goods_give, goods_reduce, car;
        LinearLayout ly;

        public MyHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            price = (TextView) view.findViewById(R.id.price);
            goods_give = (ImageView) view.findViewById(R.id.goods_give);
            goods_reduce = (ImageView) view.findViewById(R.id.goods_reduce);

            car = (ImageView) view.findViewById(R.id.add_car);

            ly = (LinearLayout) view.findViewById(R.id.ly);
            shop_type = (ImageView) view.findViewById(R.id.shop_type);
            store = (TextView) view.findViewById(R.id.store);


        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer on, only the last position is TYPE_FOOTER: for 10 items, position 10 of
        // count 11; onBindViewHolder binds nothing for it.
        return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }
}
