/*
 * Lists product search results either as a single-column list or as a two-column grid, chosen by
 * the public type field, with a load-more footer after the last item and a cart button on each
 * item. Adapter positions map directly to list indexes. When the footer is shown, it is the extra
 * last position that getItemCount adds and getItemViewType detects. Successful cart requests
 * return to onAccessComplete, which raises a running counter and shows it in cart badge views
 * looked up through the activity's MQuery.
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
import com.fn.www.enty.StoreHomeGrid;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.ScreenUtil;
import com.fn.www.utils.StringTextUtil;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class StoreListSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener {
    /**
     * Holds the last inflated item view, handing it to MyHolder; it is overwritten each time an
     * item holder is created.
     */
    View v;
    MQuery mq;
    Activity activity;
    private List<StoreHomeGrid> list;
    private boolean mShowFooter;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Counts successful cart adds since this adapter was built. It only grows, and its value is
     * what the badge shows.
     */
    private int num=0;
    /**
     * A value of 1 selects the list layout with zero padding. Any other value selects the grid
     * layout, with alternating padding and a square image. It is read both when holders are
     * created and when they are bound, so it should be set before the first layout.
     */
    public int type=1;
    public StoreListSearchAdapter(List<StoreHomeGrid> list, Activity activity) {
        mShowFooter = true;
        this.list = list;
        this.activity = activity;
        mq = new MQuery(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            // The layout is fixed per holder when it is created, so holders made before type
            // changes keep their old layout.
            if (type==1){v = LayoutInflater.from(activity).inflate(R.layout.item_store_home_list, parent, false);}
            else {   v = LayoutInflater.from(activity).inflate(R.layout.item_store_home, parent, false);}
            holder = new MyHolder(v);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }
    /**
     * Shared scratch reference to an image's layout params, replaced on each grid bind.
     */
    ViewGroup.LayoutParams params;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int i) {
        if (viewholder instanceof MyHolder) {
            final int position = i;
            Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(((MyHolder) viewholder).img);
            ((MyHolder) viewholder).title.setText(list.get(position).getGoods_title());
            ((MyHolder) viewholder).price.setText(StringTextUtil.formatTextNumString(list.get(position).getGoods_price()));
            ((MyHolder) viewholder).fcom.setText(list.get(position).getFcommission());
            // In grid mode, even positions sit in the left column with 10 padding on the right,
            // and odd positions get the reverse. List mode sets zero padding explicitly so
            // recycled holders carry no leftover padding.
            if (type!=1){
                if (position%2==0){
                    ((MyHolder) viewholder).ly.setPadding(0, 0, 10, 0);
                }else {
                    ((MyHolder) viewholder).ly.setPadding(10,0,0,0);
                }
            }else {((MyHolder) viewholder).ly.setPadding(0,0,0,0);}
            if (type!=1){
            params=((MyHolder) viewholder).img.getLayoutParams();
            // Makes the image square at half the screen width minus 20; on a 1080-pixel-wide
            // screen that gives 520 by 520.
            params.height=ScreenUtil.getScreenWidth(activity)/2-20;
            params.width=ScreenUtil.getScreenWidth(activity)/2-20;
            ((MyHolder) viewholder).img.setLayoutParams(params);}

            ((MyHolder) viewholder).car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Token.getNewIsLogin()) {
                        ActivityJump.toLogin(activity);
                    } else {
                        // i and position hold the same value, so this reads the same item as the
                        // row click below.
                        AddCar(list.get(i).getId());
                    }
                }
            });

            ((MyHolder) viewholder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goods type "0" is passed to RequestUtils.openBaichuan with its Fnuo_id. Any
                    // other type, or a null one, records a footprint for a logged-in user and then
                    // opens the in-app detail page.
                    if (list.get(position).getGoods_type()!=null&&list.get(position).getGoods_type().equals("0")){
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
     * Posts the goods id, the user's token and a quantity of 1 to the cart endpoint; the reply is
     * delivered to onAccessComplete.
     */
    private void AddCar(String str) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", str);
        map.put("token", Token.getToken(activity));
        map.put("num", "1");
        mq.request().setParams(map).byPost("https://api.example/?mod=appapi&act=shoppingcart&ctrl=Add", this);
    }

    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemCount() {
        // The footer adds one row when shown. A null list counts as empty, so the count is then 1,
        // or 0 with the footer hidden.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        ImageView goods_give;
        ImageView goods_reduce;
        ImageView car;
        LinearLayout ly;
        ImageView shop_type;
        TextView fcom;

        public MyHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            goods_give = (ImageView) itemView.findViewById(R.id.goods_give);
            goods_reduce = (ImageView) itemView.findViewById(R.id.goods_reduce);
            car = (ImageView) itemView.findViewById(R.id.add_car);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            shop_type = (ImageView) itemView.findViewById(R.id.shop_type);
            fcom = (TextView) itemView.findViewById(R.id.fcom);
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {

            super(view);

        }

    }
    @Override
    public int getItemViewType(int position) {

        // Example: 4 items with the footer gives a count of 5, so only position 4 is the footer;
        // with the footer hidden, every position is an item.
        return mShowFooter&&position+1==getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(activity, success, object, error)) {
            num= num+1;
            // mq was built on the activity, so these ids are looked up in the activity's layout,
            // not in a row.
            mq.id(R.id.car).visibility(View.VISIBLE);
            mq.id(R.id.car_num).visibility(View.VISIBLE).text(""+num);
        }
    }

}
