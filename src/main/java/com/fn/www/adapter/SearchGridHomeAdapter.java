/*
 * Binds each SearchList to a recycled grid cell through a holder kept in the cell's tag. A new
 * click listener is attached on every bind, so the listener always acts on the item the cell
 * currently shows.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.SearchList;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.ScreenUtil;
import com.fn.www.utils.Token;

import java.util.List;

/**
 * Goods grid of a store search (SearchStoreGoodsActivity), in the search grid cell: square image,
 * title, price, store name and shop badge. A tap opens the item like the search lists do:
 * goods_type "0" through the trade SDK by fnuo_id, anything else on the goods detail page by id
 * (recording a footprint when logged in).
 */
public class SearchGridHomeAdapter extends BaseAdapter {
    /**
     * Null is allowed: getCount then reports no rows.
     */
    List<SearchList> list;
    Activity activity;
    /**
     * Shared by every getView call and overwritten on each, so it only points at the cell being
     * bound.
     */
    ViewHolder holder;

    public SearchGridHomeAdapter(List<SearchList> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_grid_home, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            ViewGroup.LayoutParams params = holder.img.getLayoutParams();
            // The image is made square at half the screen width less 20 pixels, e.g. a width of
            // 1080 gives 520 by 520. This is done only on inflate, since recycled cells keep these
            // params.
            params.height = ScreenUtil.getScreenWidth(activity) / 2 - 20;
            params.width = ScreenUtil.getScreenWidth(activity) / 2 - 20;
            holder.img.setLayoutParams(params);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.store = (TextView) convertView.findViewById(R.id.store);
            holder.shop_type = (ImageView) convertView.findViewById(R.id.shop_type);
            holder.car = (ImageView) convertView.findViewById(R.id.add_car);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the listener created below can use it; each rebind replaces that listener with
        // one for the new item.
        final SearchList item = list.get(position);
        // dontAnimate skips Glide's crossfade, so a recycled cell switches straight to the new
        // image.
        Glide.with(activity).load(item.getGoods_img()).dontAnimate().into(holder.img);
        holder.title.setText("　　" + item.getGoods_title());
        holder.price.setText("¥" + item.getGoods_price());
        holder.store.setText(item.getStorename());
        // The badge is picked by shop_id, compared as strings, so a null id matches no branch.
        if ("1".equals(item.getShop_id())) {
            holder.shop_type.setImageResource(R.mipmap.taobao_search);
        } else if ("2".equals(item.getShop_id())) {
            holder.shop_type.setImageResource(R.mipmap.tianmao);
        } else if ("3".equals(item.getShop_id())) {
            holder.shop_type.setImageResource(R.mipmap.jd);
        } else if ("4".equals(item.getShop_id())) {
            holder.shop_type.setImageResource(R.mipmap.store);
        }
        // This grid has no cart action.
        holder.car.setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null goods_type does not match "0" and so goes to the detail page branch.
                if ("0".equals(item.getGoods_type())) {
                    new RequestUtils(activity).openBaichuan(item.getFnuo_id());
                } else {
                    // The footprint request is sent only for a logged-in user, and it is started
                    // before the jump.
                    if (Token.isLogin(activity)) {
                        new RequestUtils(activity).addFoot(item.getId());
                    }
                    ActivityJump.toGoodsDetail(activity, item.getId());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView store;
        ImageView shop_type;
        ImageView car;
    }
}
