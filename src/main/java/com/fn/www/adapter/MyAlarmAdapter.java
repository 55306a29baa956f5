/*
 * Binds SecKill reminders to item_seckill rows and carries out the cancel request for them.
 * getView decides per row whether the sale has started from the item's str value, shows one of two
 * sub-layouts and wires the go button either to open the goods or to call cancelAlarm. cancelAlarm
 * posts the request through the MQuery made in the constructor; its callback records the item in
 * cancelling and forwards to this class's onAccessComplete, which removes that item and refreshes
 * the list on success. The cancelling field links each response to the item it removes.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.SecKill;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.network.Urls;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * The user's flash-sale reminders (MyAlarmFragment), in the flash-sale row. A sale that has
 * started ("马上抢") opens its goods like the flash-sale list; one that has not shows its start time
 * and a button that cancels the reminder (delremind with token and gid = fnuo_id, the key the
 * reminder was set with). A cancelled reminder leaves the list.
 */
public class MyAlarmAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    List<SecKill> list;
    Activity activity;
    ViewHolder holder;
    MQuery mq;
    /**
     * Set when a cancel response arrives and read right after by onAccessComplete to know which
     * row to drop.
     */
    private SecKill cancelling;

    public MyAlarmAdapter(List<SecKill> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // One MQuery is made per adapter and reused for every cancel request.
        mq = new MQuery(activity);
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_seckill, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.sec_title);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.old_price = (TextView) convertView.findViewById(R.id.old_price);
            holder.go = (TextView) convertView.findViewById(R.id.go);
            holder.percent = (TextView) convertView.findViewById(R.id.percent);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.started_ly = (RelativeLayout) convertView.findViewById(R.id.started_ly);
            holder.wait_ly = (RelativeLayout) convertView.findViewById(R.id.wait_ly);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SecKill item = list.get(position);
        Glide.with(activity).load(item.getGoods_img()).dontAnimate().into(holder.img);
        holder.title.setText(item.getGoods_title());
        holder.price.setText("¥" + item.getGoods_price());
        holder.old_price.setText("¥" + item.getGoods_cost_price());
        // OR-ing the flag keeps the view's other paint flags while adding the strike-through to
        // the original price.
        holder.old_price.setPaintFlags(holder.old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The constant is compared first, so a null str counts as not started.
        final boolean started = "马上抢".equals(item.getStr());
        // Both branches set both sub-layouts and the button's look, as a recycled row may arrive
        // in the other state.
        if (started) {
            holder.started_ly.setVisibility(View.VISIBLE);
            holder.wait_ly.setVisibility(View.GONE);
            holder.count.setText("已抢" + item.getGoods_sales() + "件");
            holder.percent.setText(item.getStr2());
            holder.go.setBackgroundResource(R.drawable.red_btn);
            holder.go.setText("马上抢");
        } else {
            holder.started_ly.setVisibility(View.GONE);
            holder.wait_ly.setVisibility(View.VISIBLE);
            holder.time.setText(item.getStr2());
            holder.go.setBackgroundResource(R.drawable.btn_alarm);
            holder.go.setText("取消提醒");
        }
        holder.go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (started) {
                    // A goods_type of "0" opens the item through openBaichuan with fnuo_id; any
                    // other type opens the goods detail page by id, recording a footprint first
                    // only for a logged-in user.
                    if ("0".equals(item.getGoods_type())) {
                        new RequestUtils(activity).openBaichuan(item.getFnuo_id());
                    } else {
                        if (Token.isLogin(activity)) {
                            new RequestUtils(activity).addFoot(item.getId());
                        }
                        ActivityJump.toGoodsDetail(activity, item.getId());
                    }
                } else {
                    cancelAlarm(item);
                }
            }
        });
        return convertView;
    }

    private void cancelAlarm(final SecKill item) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(activity));
        map.put("gid", item.getFnuo_id());
        // The flag "cancel" is passed through to onAccessComplete, which acts only on that flag.
        mq.request().setParams(map).setFlag("cancel").byPost(Urls.CANCELALRAM, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                // Set only when the response arrives and read at once in the call below, so the
                // item removed is the one this request was sent for.
                cancelling = item;
                MyAlarmAdapter.this.onAccessComplete(success, object, error, flag);
            }
        });
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Nothing changes unless NetResult.isSuccess accepts the response; then the server's msg
        // field is shown, list.remove(Object) drops the first element equal to the item, and the
        // list redraws.
        if (flag.equals("cancel") && NetResult.isSuccess(activity, success, object, error)) {
            T.showMessage(activity, JSONObject.parseObject(object).getString("msg"));
            list.remove(cancelling);
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView old_price;
        TextView go;
        TextView percent;
        TextView count;
        TextView time;
        RelativeLayout started_ly;
        RelativeLayout wait_ly;
    }
}
