/*
 * Feeds a RecyclerView with a header at position 0, one row per Local entry, and an optional
 * trailing footer. getItemViewType derives the row kind from the position and the footer flag,
 * onCreateViewHolder wraps the supplied header or footer view or inflates a goods row, and
 * onBindViewHolder shifts the position down by one to index the list past the header.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.Local;
import com.fn.www.utils.ImageUtils;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private View v;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    private Activity activity;
    private List<Local> list;
    /**
     * While true, the item count reserves a last slot for the footer; it starts true.
     */
    private boolean mShowFooter = true;
    private View mHeaderView;
    private View mFooterView;

    public TestAdapter(List<Local> list, Activity activity) {
        this.list = list;
        this.activity = activity;

    }

    /**
     * Notifies an insertion at position 0, the slot getItemCount always reserves for the header.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Position list.size() + 1 is the footer slot after the header and all rows.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(list.size() + 1);
    }

    public View getmFooterView() {
        return mFooterView;
    }

    /**
     * Header and footer are both wrapped in FooterViewHolder around views set from outside, so the
     * matching view has to be set before that row is created; RecyclerView rejects a null item
     * view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        //判断 viewType 来设置要绑定的布局
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_store_detail, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            return new FooterViewHolder(mHeaderView);
        } else {
            return new FooterViewHolder(mFooterView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only goods rows are bound; position - 1 skips the header, so position 1 shows list entry
        // 0.
        if (holder instanceof MyHolder) {
            ImageUtils.setImage(activity, list.get(position - 1).getGoods_img(), ((MyHolder) holder).img);
            ((MyHolder) holder).goodsTitle.setText(list.get(position - 1).getGoods_title());
            ((MyHolder) holder).count.setText("已售" + list.get(position - 1).getGoods_sales());
            ((MyHolder) holder).time.setText(list.get(position - 1).getBusinessHours());
            ((MyHolder) holder).goodsPrice.setText(list.get(position - 1).getGoods_price());
            ((MyHolder) holder).goodsOldPrice.setText("¥" + list.get(position - 1).getGoods_cost_price());
        }

    }

    /**
     * FootView是否显示
     */
    public void isShowFooter(boolean showFooter) {
        // Changes only the flag; no change notification is sent here, so the caller has to refresh
        // the list.
        this.mShowFooter = showFooter;
    }

    /**
     * FootView是否显示
     */
    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemCount() {
        // One slot for the header, one for the footer when shown, plus the rows; e.g. 3 rows with
        // the footer give 5 and without it 4, and a null list gives 2 or 1.
        int begin;
        if (mShowFooter) {
            begin = 2;
        } else {
            begin = 1;
        }
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, and the last position is the footer only while
        // mShowFooter is true; e.g. with 3 rows and the footer, position 4 is the footer and
        // positions 1 to 3 are items.
        return position == 0 ? TYPE_HEADER : mShowFooter && position + 1 == getItemCount()
                ? TYPE_FOOTER : TYPE_ITEM;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView goodsTitle;
        TextView count;
        TextView time;
        TextView goodsPrice;
        TextView goodsOldPrice;
        TextView way;

        public MyHolder(View convertView) {
            super(convertView);
            img = (ImageView) convertView.findViewById(R.id.img);
            goodsTitle = (TextView) convertView.findViewById(R.id.goods_title);
            count = (TextView) convertView.findViewById(R.id.count);
            time = (TextView) convertView.findViewById(R.id.time);
            goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
            goodsOldPrice = (TextView) convertView.findViewById(R.id.goods_cost_price);
            way = (TextView) convertView.findViewById(R.id.way);
        }
    }

    /**
     * A plain holder with no bound views, used for the header view as well as the footer.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }


}
