/*
 * Binds search-result goods into a RecyclerView as either a one-column list or a grid, with an
 * optional load-more footer row after the last goods item. getItemCount and getItemViewType both
 * read mShowFooter to decide whether the final position is the footer. onCreateViewHolder then
 * inflates either the footer layout or the goods layout chosen by the public type field. Tapping a
 * row's cart icon posts an add-to-cart request through the MQuery built in the constructor. The
 * adapter itself receives the reply in onAccessComplete, which raises a counter and shows it on
 * the cart badge.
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

public class SearchListHomeCopyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    /**
     * While true, getItemCount adds one row and getItemViewType makes that last row the footer.
     */
    private boolean mShowFooter = true;
    /**
     * Holds the most recently inflated goods view; each goods-row creation in onCreateViewHolder
     * overwrites it.
     */
    View v;
    //内容区域的数据源
    List<SearchList> list;
    Activity activity;
    ViewGroup.LayoutParams params;
    MQuery mq;
    /**
     * Counts add-to-cart replies that NetResult.isSuccess accepted since this adapter was built;
     * onAccessComplete shows it in the car_num view.
     */
    private int num = 0;

    //1 为列表布局，其他为网格布局
    public int type = 2;


    public SearchListHomeCopyAdapter(List<SearchList> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        mq = new MQuery(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == TYPE_ITEM) {
            // type is read only here, when a holder is created, so changing it later affects only
            // holders inflated afterwards; existing holders keep their layout.
            if (type == 1) {
                //动态注入要操作的布局文件
                v = LayoutInflater.from(activity).
                        inflate(R.layout.item_search_list_home, parent, false);
            } else {
                //动态注入要操作的布局文件
                v = LayoutInflater.from(activity).
                        inflate(R.layout.item_search_grid_home, parent, false);
            }

            vh = new MyHolder(v);
        } else {
            //脚布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            // Inflating with a null root drops the layout's own root parameters, so full width and
            // wrap-content height are set here by hand.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            vh = new FooterViewHolder(view);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyHolder) {
            Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate()
                    .into(((MyHolder) holder).img);
            ((MyHolder) holder).title.setText("　　" + list.get(position).getGoods_title());
            ((MyHolder) holder).store.setText(list.get(position).getStorename());
            // Shop id "1" to "4" picks the taobao_search, tianmao, jd or store icon; any other
            // value leaves the icon as it was.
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

            ((MyHolder) holder).price.setText("¥" + list.get(position).getGoods_price());
            // In grid mode an even position gets 10 px right padding and an odd one 10 px left
            // padding, so positions 0 and 1 are padded on the sides that face each other; list
            // mode resets padding to zero because holders are recycled.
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
                // Grid images are square at half the screen width minus 20; on a 1080 px wide
                // screen each is 540 − 20 = 520 px.
                params.height = ScreenUtil.getScreenWidth(activity) / 2 - 20;
                params.width = ScreenUtil.getScreenWidth(activity) / 2 - 20;

                ((MyHolder) holder).img.setLayoutParams(params);
            }

            ((MyHolder) holder).car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in goes to the login screen; otherwise this row's
                    // goods id is posted to the cart.
                    if (!Token.getNewIsLogin()) {
                        ActivityJump.toLogin(activity);
                    } else {
                        AddCar(list.get(position).getId());
                    }
                }
            });

            // Goods of type "0" show no cart icon; a null goods type does not equal "0", so the
            // icon shows.
            if (list.get(position).getGoods_type() != null && list.get(position).getGoods_type().equals("0")) {
                ((MyHolder) holder).car.setVisibility(View.GONE);
            } else {
                ((MyHolder) holder).car.setVisibility(View.VISIBLE);
            }

            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "0" goods open through openBaichuan with their fnuo_id; other goods
                    // open the detail screen by id, and when logged in the id is first passed to
                    // addFoot.
                    if (list.get(position).getGoods_type() != null && list.get(position).getGoods_type().equals("0")) {
                        RequestUtils requestUtils;
                        requestUtils = new RequestUtils(activity);
                        requestUtils.openBaichuan(list.get(position).getFnuo_id());
                    } else {
                        if (Token.isLogin(activity)) {
                            RequestUtils requestUtils;
                            requestUtils = new RequestUtils(activity);
                            requestUtils.addFoot(list.get(position).getId());
                        }

                        ActivityJump.toGoodsDetail(activity, list.get(position).getId());
                    }

                }
            });

        }
    }

    /**
     * Posts gid, the user token and num "1" to the shopping-cart add endpoint; passing this
     * adapter as listener routes the reply to onAccessComplete.
     */
    private void AddCar(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", id);
        map.put("token", Token.getToken(activity));
        map.put("num", "1");
        mq.request().setParams(map)
                .byPost("https://tb.shop.example/?mod=appapi&act=shoppingcart&ctrl=Add", this);

    }


    /**
     * 控制底脚 布局 的隐藏和显示
     */
    public void isShowFooter(boolean show) {
        // Changing the flag changes getItemCount by one; the RecyclerView sees this only after a
        // notify call, which this method does not make.
        this.mShowFooter = show;
    }

    /**
     * 判断底脚是否显示
     */
    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    //总的条目的个数
    @Override
    public int getItemCount() {
        /*这样写的目的 在于； list的返回值可能为null*/
        return (mShowFooter ? 1 : 0) + (list != null ? list.size() : 0);
    }

    /**
     * The cart icon and badge are found by R.id.car and R.id.car_num through the activity-built
     * MQuery, not through a holder; after two accepted replies the badge reads "2".
     */
    @Override
    public void onAccessComplete(boolean isOK, String object, VolleyError error, String action) {
        if (NetResult.isSuccess(activity, isOK, object, error)) {
            num++;
            mq.id(R.id.car).visibility(View.VISIBLE);
            mq.id(R.id.car_num).visibility(View.VISIBLE).text(num + "");
        }
    }

    @Override
    public int getItemViewType(int position) {
        //以此判断是否显示脚布局
        //最后一条
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Caches a goods row's child views so binding does not repeat findViewById; car is bound to
     * the add_car view.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        ImageView goods_give;
        ImageView goods_reduce;
        ImageView car;
        LinearLayout ly;

        ImageView shop_type;
        TextView store;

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

    /**
     * 脚布局 ViewHolder
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Carries no data; onBindViewHolder skips it because it is not a MyHolder.
         */
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
