/*
 * Shows a product grid under one header view, with a load-more footer at the end, and posts an
 * add-to-cart request when an item's cart icon is tapped. Adapter position 0 always holds the
 * header, and positions 1 through the list size map to list index position minus one. When the
 * footer is shown it takes the last position. getItemCount, getItemViewType and onBindViewHolder
 * must agree on this offset, or rows shift or go missing. The adapter is its own network listener,
 * so each cart request it posts ends in onAccessComplete.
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
import com.fn.www.utils.StringTextUtil;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class StoreHomeRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener {
    /**
     * Holds the last inflated item view, handing it to MyHolder; it is overwritten each time an
     * item holder is created.
     */
    View v;
    /**
     * Request helper bound to the activity, built once in the constructor and reused for every
     * cart request.
     */
    MQuery mq;
    private Activity activity;
    private List<StoreHomeGrid> list;
    /**
     * Starts true, so the footer is counted from the first layout; isShowFooter(false) only flips
     * this flag and sends no change notification, so the caller must refresh the list.
     */
    private boolean mShowFooter=true;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;//顶部标记
    /**
     * Must be set through setHeaderView before the first layout, because position 0 is always
     * reported as a header and its holder is built directly from this view.
     */
    private View mHeaderView;//顶部view

    public StoreHomeRecyAdapter(Activity activity, List<StoreHomeGrid> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Only signals an insertion at position 0; getItemCount counts the header slot whether or
        // not a view has been set.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_store_home, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses FooterViewHolder as a plain wrapper around mHeaderView, so
            // onBindViewHolder skips it because it is not a MyHolder.
            return new FooterViewHolder(mHeaderView);
        } else {
            // Inflated without a parent, so explicit layout params make the footer span the full
            // width and wrap its height.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int posi) {
        if (viewholder instanceof MyHolder) {
            // Captured by the click listeners below, which read the list at click time using this
            // same position.
            final int position = posi;
            // position 0 is the header, so list items are offset by one
            Glide.with(activity).load(list.get(position - 1).getGoods_img()).dontAnimate().into(((MyHolder) viewholder).img);
            ((MyHolder) viewholder).title.setText(list.get(position - 1).getGoods_title());
            ((MyHolder) viewholder).price.setText(StringTextUtil.formatTextNumString(list.get(position - 1).getGoods_price()));
            // Padding alternates with the parity of the adapter position, so with the header at 0,
            // the first item (position 1) gets right padding 5 and the second (position 2) gets
            // left padding 5, which leaves a gutter between the two columns.
            if (position%2==0){
                ((MyHolder) viewholder).ly.setPadding(5, 5, 0, 5);
            }else {
                ((MyHolder) viewholder).ly.setPadding(0,5,5,5);
            }

            ((MyHolder) viewholder).car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A logged-out user is sent to login instead of posting the cart request.
                    if (!Token.getNewIsLogin()) {
                        ActivityJump.toLogin(activity);
                    } else {
                        AddCar(list.get(position-1).getId());
                    }
                }
            });

            ((MyHolder) viewholder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goods type "0" is passed to RequestUtils.openBaichuan with its Fnuo_id. Any
                    // other type, or a null one, first records a footprint if the user is logged
                    // in and then opens the in-app detail page.
                    if (list.get(position-1).getGoods_type()!=null&&list.get(position-1).getGoods_type().equals("0")){
                        RequestUtils requestUtils = new RequestUtils(activity);
                        requestUtils.openBaichuan(list.get(position-1).getFnuo_id());
                    } else {
                        if (Token.isLogin(activity)) {
                            RequestUtils requestUtils = new RequestUtils(activity);
                            requestUtils.addFoot(list.get(position-1).getId());
                        }
                        ActivityJump.toGoodsDetail(activity, list.get(position-1).getId());
                    }
                }
            });
        }
    }

    /**
     * Posts the goods id, the user's token and a fixed quantity of 1 to the cart endpoint with the
     * loading dialog off; the reply comes back in onAccessComplete.
     */
    private void AddCar(String str) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", str);
        map.put("token", Token.getToken(activity));
        map.put("num", "1");
        mq.request().setParams(map).showDialog(false).byPost("https://api.example/?mod=appapi&act=shoppingcart&ctrl=Add", this);
    }

    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemCount() {

        // The header slot is always counted, plus one slot for the footer when it is shown. For
        // example, 6 items with the footer gives 8 rows, and a null list still gives 2, or 1 with
        // the footer hidden.
        int begin=mShowFooter?2:1;
        if(list!=null){
            begin += list.size();
        }

        return begin;
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // NetResult.isSuccess judges the result from the flag, body and error; the request flag is
        // not checked, so every successful request here shows the same message.
        if (NetResult.isSuccess(activity, success, object, error)) {
            T.showMessage(activity,"加入购物车成功！");
        }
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
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {

            super(view);

        }

    }
    public int getItemViewType(int position) {
        // The footer type is used only when the footer is shown and the position is the last
        // one. Every other position after 0 is an item.
        if (position == 0) return TYPE_HEADER;
        // Example: 3 items with the footer gives a count of 5, so position 4 is the footer and
        // positions 1 to 3 are items.
        return !mShowFooter||position+1!=getItemCount() ? TYPE_ITEM:TYPE_FOOTER;
    }

}
