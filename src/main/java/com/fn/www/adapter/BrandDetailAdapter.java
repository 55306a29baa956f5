/*
 * Binds BrandDetail goods to item_search_grid cells. When a cell is first inflated, its image is
 * made square at half the screen width less 20 px and seven views are cached in a ViewHolder. Each
 * bind then loads the image with a placeholder and writes the price, rebate and sales, plus a
 * title that depends on the badge. It also hides the like box and sets a click that hands the
 * item's open_iid to RequestUtils.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.BrandDetail;
import com.fn.www.utils.AppNameUtis;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.ScreenUtil;

import java.util.List;

/**
 * Goods grid of one brand store (BrandDetailActivity), in the search grid's cell: square image,
 * title with the 天猫 / JD badge, price, rebate and monthly sales. A tap opens the item by its
 * open_iid through the trade SDK.
 */
public class BrandDetailAdapter extends BaseAdapter {
    List<BrandDetail> list;
    Activity activity;
    ViewHolder holder;

    public BrandDetailAdapter(List<BrandDetail> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_grid, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            ViewGroup.LayoutParams para = holder.img.getLayoutParams();
            // Width and height get the same value, so the image is square: a 1080 px wide screen
            // gives 1080 / 2 - 20 = 520 px. This runs only at inflate, and recycled cells keep
            // that size.
            para.height = ScreenUtil.getScreenWidth(activity) / 2 - 20;
            para.width = ScreenUtil.getScreenWidth(activity) / 2 - 20;
            holder.img.setLayoutParams(para);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.return_price = (TextView) convertView.findViewById(R.id.return_price);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.tmall = (TextView) convertView.findViewById(R.id.tmall);
            holder.is_like = (CheckBox) convertView.findViewById(R.id.is_like);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandDetail item = list.get(position);
        Glide.with(activity).load(item.getGoods_img()).placeholder(R.mipmap.bg_loading_image).dontAnimate().into(holder.img);
        holder.price.setText("¥" + item.getGoods_price());
        // The rebate shows fcommission followed by whatever name AppNameUtis.getFanliName returns.
        holder.return_price.setText(item.getFcommission() + AppNameUtis.getFanliName());
        holder.count.setText("月销" + item.getGoods_sales());
        // The shop type picks the badge: 天猫 shows the 天猫 badge, 淘宝 hides it, and any other value,
        // null included, shows JD. Two full-width spaces lead the title whenever a badge is shown
        // and are left out when it is hidden.
        if ("天猫".equals(item.getShop_type())) {
            holder.tmall.setVisibility(View.VISIBLE);
            holder.tmall.setText("天猫");
            holder.title.setText("　　" + item.getGoods_title());
        } else if ("淘宝".equals(item.getShop_type())) {
            holder.tmall.setVisibility(View.GONE);
            holder.title.setText(item.getGoods_title());
        } else {
            holder.tmall.setVisibility(View.VISIBLE);
            holder.tmall.setText("JD");
            holder.title.setText("　　" + item.getGoods_title());
        }
        // This grid has no like action.
        holder.is_like.setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new RequestUtils is made from the activity on each tap, and open_iid is read
                // from the list at tap time, so it follows whatever the list holds at that
                // position.
                new RequestUtils(activity).openBaichuan(list.get(position).getOpen_iid());
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView return_price;
        TextView count;
        TextView tmall;
        CheckBox is_like;
    }
}
