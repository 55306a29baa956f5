/*
 * Shows LocalGrid images in a RecyclerView, with an optional footer slot at the end that uses the
 * load_more_test layout. getItemCount adds one slot while the footer is on, and getItemViewType
 * marks that last slot as TYPE_FOOTER. onCreateViewHolder and onBindViewHolder then branch on that
 * type. isShowFooter(boolean) only stores the flag, so the view updates only when the caller
 * notifies the adapter.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.LocalGrid;
import com.fn.www.utils.ImageUtils;

import java.util.List;

public class SellerAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<LocalGrid> list;
    Activity activity;
    /**
     * Holds the most recently inflated item view.
     */
    View v;

    public SellerAlbumAdapter(List<LocalGrid> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_seller_album, parent, false);
            holder = new MyHolder(v);
        } else {
            // Inflated without a parent, so the layout's root params are dropped; that is why
            // width and height are set by hand.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }
        return holder;
    }

    /**
     * Starts true, so an empty or null list still yields one slot, the footer.
     */
    private boolean mShowFooter = true;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    ViewGroup.LayoutParams params;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind; item rows get their image and have count and name
        // cleared, so recycled rows carry no leftover text.
        if (holder instanceof MyHolder){
            ImageUtils.setImage(activity,list.get(position).getImg(),((MyHolder) holder).img);
            ((MyHolder) holder).count.setText("");
            ((MyHolder) holder).name.setText("");
        }
    }

    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override//jiazailiebiao
    public int getItemCount() {
        // Example: 5 items with the footer on gives 6 slots, 0–4 for items and 5 for the footer; a
        // null list gives 1, or 0 with the footer off.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }

    @Override//jiazailiebiao
    public int getItemViewType(int position) {
        // With 6 slots, position 5 gives 5 + 1 == 6 and becomes the footer; with the footer off,
        // every position is an item.
        if (mShowFooter && (position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        FrameLayout ly;
        TextView count;
        TextView name;
        ImageView right;

        public MyHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            ly = (FrameLayout) view.findViewById(R.id.ly);
            count = (TextView) view.findViewById(R.id.count);
            name = (TextView) view.findViewById(R.id.name);
            right = (ImageView) view.findViewById(R.id.right);

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }

    }
}
