/*
 * Shows sale orders in a grid with image, info and price, plus four text buttons per row. Tapping
 * a row opens ManageOrder_DetailsAcitivity with that row's id. The adapter itself is the listener
 * for all four buttons. Only the refund button reacts, and it opens a centred popup that dims the
 * window to alpha 0.7 while showing and restores it to 1.0 when dismissed.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.SaleOrderGrid;
import com.fn.www.seller.order.ManageOrder_DetailsAcitivity;

import java.util.List;

public class SaleOrderGridAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    private ViewHolder holder;
    private List<SaleOrderGrid> list;
    private PopupWindow poprefund;

    public SaleOrderGridAdapter(Activity activity, List<SaleOrderGrid> list) {
        this.activity = activity;
        this.list = list;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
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

        // A fresh holder is made every call, but for a recycled view it is replaced by the stored
        // tag straight away.
        holder = new ViewHolder();
        if (convertView == null) {
            // With a null root, the layout's own root width and height attributes are not applied;
            // the grid supplies default params instead.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_saleordergrid, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.details = (TextView) convertView.findViewById(R.id.tv_details);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.maijia = (TextView) convertView.findViewById(R.id.tv_maijia);
            holder.fahuo = (TextView) convertView.findViewById(R.id.tv_fahuo);
            holder.share = (TextView) convertView.findViewById(R.id.tv_share);
            holder.tuikuan = (TextView) convertView.findViewById(R.id.tv_tuikuan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.image);
        holder.details.setText(list.get(position).getGoodsInfo());
        holder.price.setText("￥ " + list.get(position).getGoods_price());

        // Because the adapter is the shared listener, onClick only sees the view id and never the
        // row position, so the popup is not tied to any row.
        holder.maijia.setOnClickListener(this);
        holder.fahuo.setOnClickListener(this);
        holder.share.setOnClickListener(this);
        holder.tuikuan.setOnClickListener(this);
        // A new listener capturing position is set on every bind, so a recycled row opens the id
        // of the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ManageOrder_DetailsAcitivity.class);
                intent.putExtra("id", list.get(position).getId());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the refund id has a case; taps on the other three buttons fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_tuikuan:
                popwindowrefund();
                break;
        }
    }

    public void popwindowrefund() {
        View viewrefund = LayoutInflater.from(activity).inflate(R.layout.pop_tuikuan, null, false);
        // The final true makes the popup focusable, so it takes key and touch focus while it is
        // shown.
        poprefund = new PopupWindow(viewrefund, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        /**
         * 背景变暗
         */
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window while the popup is up; onDismiss sets it back to 1.0.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // Returning false lets every touch go through normal PopupWindow handling.
        poprefund.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        /**
         * 设置消失时背景恢复
         */
        poprefund.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        viewrefund.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also runs the dismiss listener, so the window brightness comes back
                // on every close path.
                poprefund.dismiss();
            }
        });
        viewrefund.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ensure button does nothing beyond closing the popup, which again restores
                // the brightness.
                poprefund.dismiss();
            }
        });
        /**
         * 点击屏幕其他区域时PopupWindow消失
         */
        poprefund.setTouchable(true);
        poprefund.setOutsideTouchable(true);
        // Outside-touch dismissal needs a background drawable on older platform versions; an empty
        // BitmapDrawable gives one without drawing anything.
        poprefund.setBackgroundDrawable(new BitmapDrawable());
        poprefund.showAtLocation(viewrefund, Gravity.CENTER, 0, 0);
    }

    public class ViewHolder {
        ImageView image;
        TextView details;
        TextView price;
        TextView maijia;
        TextView fahuo;
        TextView share;
        TextView tuikuan;
    }
}
