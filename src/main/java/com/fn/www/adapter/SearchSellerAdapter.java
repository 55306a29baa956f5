/*
 * Lists stores found by a seller search in a RecyclerView, with an optional load-more footer after
 * the last store. getItemCount and getItemViewType both read mShowFooter to make the final
 * position the footer. Each store row shows its logo, name, products, address with distance and a
 * rating. Two optional offer strips open the local pay screen and the takeout store screen. A tap
 * on the whole row goes to the OnItemClickListener given to setOnItemClickListener, if one is set.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.SearchList;
import com.fn.www.ui.local.LocalPayActivity;
import com.fn.www.ui.takeout.TakeoutStoreActivity;
import com.fn.www.utils.ImageUtils;
import com.fn.www.widget.MyRatingBar;

import java.util.List;

/**
 * 类说明：商家搜索适配器
 */
public class SearchSellerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    private boolean mShowFooter = true;
    /**
     * Last inflated store view; the MyHolder constructor reads it to register the row click, so it
     * must be assigned before MyHolder is constructed.
     */
    View v;

    //内容区域的数据源
    List<SearchList> list;
    Activity activity;
    /**
     * Null until setOnItemClickListener is called; row taps do nothing while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public SearchSellerAdapter(List<SearchList> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == TYPE_ITEM) {
            //动态注入要操作的布局文件
            v = LayoutInflater.from(activity).
                    inflate(R.layout.item_search_seller, parent, false);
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
            ImageUtils.setImage(activity,list.get(position).getLogo(),
                    ((MyHolder) holder).img);
            ((MyHolder) holder).name.setText(list.get(position).getStorename());
            ((MyHolder) holder).type.setText(list.get(position).getProduct());
            ((MyHolder) holder).distance.setText(list.get(position).getAddress()+"\t"+list.get
                    (position).getDistance());

            // The md_str strip shows only for a non-null, non-empty string; otherwise it is
            // hidden, which also hides a strip left visible on a recycled row.
            if (list.get(position).getMd_str() != null && !list.get(position).getMd_str()
                    .equals("")) {
                ((MyHolder) holder).buyLy.setVisibility(View.VISIBLE);
                ((MyHolder) holder).buyDiscount.setText(list.get(position).getMd_str());
            }else {
                ((MyHolder) holder).buyLy.setVisibility(View.GONE);
            }

            // Same rule for wm_str and the takeout strip.
            if (list.get(position).getWm_str() != null && !list.get(position).getWm_str()
                    .equals("")) {
                ((MyHolder) holder).sellerLy.setVisibility(View.VISIBLE);
                ((MyHolder) holder).sellerDiscount.setText(list.get(position).getWm_str());
            }else {
                ((MyHolder) holder).sellerLy.setVisibility(View.GONE);
            }

            ((MyHolder) holder).buyLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The local pay screen receives the store id, address and store name.
                    Intent intent = new Intent(activity, LocalPayActivity.class);
                    intent.putExtra("store_id", list.get(position).getId());
                    intent.putExtra("address", list.get(position).getAddress());
                    intent.putExtra("title", list.get(position).getStorename());
                    activity.startActivity(intent);
                }
            });

            ((MyHolder) holder).sellerLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The takeout screen receives the store id and store name, but no address.
                    Intent intent = new Intent(activity, TakeoutStoreActivity.class);
                    intent.putExtra("store_id", list.get(position).getId());
                    intent.putExtra("title", list.get(position).getStorename());
                    activity.startActivity(intent);
                }
            });

            // The score is parsed as a float, so "4.5" shows as "4.5分". If the score does not
            // parse, the rating bar and mark text are cleared so a recycled row shows no old score.
            try {
                float mark = Float.valueOf(list.get(position).getScore());
                ((MyHolder) holder).ratingBar.ratingBarSrc.setRating(mark);
                ((MyHolder) holder).mark.setText(mark+"分");
            } catch (Exception e) {
                ((MyHolder) holder).ratingBar.ratingBarSrc.setRating(0f);
                ((MyHolder) holder).mark.setText("");
            }
        }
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
     * Replaces any earlier listener; passing null stops row taps from being reported.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped row view and the row's adapter position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img;
        TextView name;
        TextView type;
        TextView mark;
        TextView distance;
        TextView buyDiscount;
        TextView sellerDiscount;
        RelativeLayout buyLy;
        RelativeLayout sellerLy;
        MyRatingBar ratingBar;

        public MyHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.name);
            type = (TextView) view.findViewById(R.id.type);
            mark = (TextView) view.findViewById(R.id.mark);
            distance = (TextView) view.findViewById(R.id.distance);
            buyDiscount = (TextView) view.findViewById(R.id.buy_discount);
            sellerDiscount = (TextView) view.findViewById(R.id.seller_discount);
            buyLy = (RelativeLayout) view.findViewById(R.id.buy_ly);
            sellerLy = (RelativeLayout) view.findViewById(R.id.seller_ly);
            ratingBar = (MyRatingBar) view.findViewById(R.id.ratingbar);
            // v is the adapter field, which onCreateViewHolder set to this same view just before
            // building the holder, so the holder handles taps on its whole row.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, so it reflects the row's current place in
            // the adapter, not its place when bound.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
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
