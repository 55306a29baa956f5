/*
 * Feeds a list of flash-sale items into a ListView and switches each row between a started layout
 * and a waiting layout based on the item's getStr() value. Rows are reused through a ViewHolder
 * kept in the view's tag. On a started item, the row's button opens the goods through RequestUtils
 * or ActivityJump, depending on the goods type. On a waiting item, the button posts a reminder
 * request through the adapter's MQuery with flag "add". The reply comes back to this adapter's
 * onAccessComplete, which shows the server's "msg" when the request succeeds.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.fn.www.ui.login.LoginActivity;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class SecKillAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    List<SecKill> list;
    Activity activity;
    /**
     * Overwritten on every getView call, so it only ever refers to the row being bound right now;
     * each row's own holder lives in its tag.
     */
    ViewHolder holder;
    /**
     * Created once per adapter and reused for every reminder request.
     */
    MQuery mq;

    public SecKillAdapter(List<SecKill> list, Activity activity) {
        this.list = list;
        this.activity = activity;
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
        // Views are inflated and looked up only for new rows; a recycled row keeps the holder that
        // was stored in its tag when it was first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_seckill, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.sec_title);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.old_price = (TextView) convertView.findViewById(R.id.old_price);
            holder.go = (TextView) convertView.findViewById(R.id.go);
            holder.percent = (TextView) convertView.findViewById(R.id.percent);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.alarm_count = (TextView) convertView.findViewById(R.id.alarm_count);
            holder.started_ly = (RelativeLayout) convertView.findViewById(R.id.started_ly);
            holder.wait_ly = (RelativeLayout) convertView.findViewById(R.id.wait_ly);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
        holder.title.setText(list.get(position).getGoods_title());
        holder.price.setText("¥" + list.get(position).getGoods_price());
        holder.old_price.setText("¥" + list.get(position).getGoods_cost_price());
        // OR-ing keeps the view's other paint flags and sets strike-through on every bind, so
        // recycled rows always show the original price crossed out.
        holder.old_price.setPaintFlags(holder.old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Both branches show one layout, hide the other and set the button's background and text,
        // so a row recycled from the other state is fully switched.
        if (list.get(position).getStr().equals("马上抢")){
            holder.count.setText("已抢" + list.get(position).getGoods_sales() + "件");
            holder.progressBar.setProgress(30);
            holder.started_ly.setVisibility(View.VISIBLE);
            holder.wait_ly.setVisibility(View.GONE);
            holder.percent.setText(list.get(position).getStr2());
            holder.go.setBackgroundResource(R.drawable.red_btn);
            holder.go.setText("马上抢");
        } else {
            holder.started_ly.setVisibility(View.GONE);
            holder.wait_ly.setVisibility(View.VISIBLE);
            holder.time.setText(list.get(position).getStr2());
            holder.go.setBackgroundResource(R.drawable.btn_alarm);
            holder.go.setText("提醒我");
        }
        // A new listener replaces the one from the row's previous position, and it captures the
        // final position, so a click acts on the item currently shown.
        holder.go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getStr().equals("马上抢")) {
                    // Only goods type "0" opens through openBaichuan with the fnuo id; any other
                    // type, including null, opens the in-app detail page by item id.
                    if (list.get(position).getGoods_type() != null&&list.get(position).getGoods_type().equals("0")) {
                        RequestUtils requestUtils;
                        requestUtils = new RequestUtils(activity);
                        requestUtils.openBaichuan(list.get(position).getFnuo_id());//百川调取
                    } else {
                        // When logged in, the visit is recorded with addFoot before the jump;
                        // logged-out users still reach the detail page.
                        if (Token.isLogin(activity)) {
                            RequestUtils requestUtils;
                            requestUtils = new RequestUtils(activity);
                            requestUtils.addFoot(list.get(position).getId());
                        }
                        ActivityJump.toGoodsDetail(activity, list.get(position).getId());
                    }

                } else {
                    // Reminders are keyed by the fnuo id, not the item id.
                    addAlarm(list.get(position).getFnuo_id());
                }
            }
        });
        return convertView;
    }

    /**
     * With an empty token, no request is sent; the message is shown and LoginActivity is started
     * instead. Otherwise the token and goods id are posted, and the reply is handled in
     * onAccessComplete under flag "add".
     */
    private void addAlarm(String gid) {
        if (Token.getToken(activity).equals("")) {
            T.showMessage(activity, "请先登录");
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", Token.getToken(activity));
            map.put("gid", gid);
            mq.request()
                    .setParams(map)
                    .setFlag("add")
                    .byPost("https://shop.example/?mod=appapi&act=miaosha&ctrl=addremind", this);
        }
    }

    /**
     * Caches each row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView old_price;
        TextView go;
        TextView percent;
        ProgressBar progressBar;
        TextView count;
        TextView time;

        TextView alarm_count;
        RelativeLayout started_ly;
        RelativeLayout wait_ly;
    }

    @Override
    public void onAccessComplete(boolean NetResultCode, String content, VolleyError error, String flag) {
        // Only replies flagged "add" are handled; NetResult.isSuccess decides success, and on
        // success the reply's "msg" string is passed to T.showMessage.
        if (flag.equals("add")) {
            if (NetResult.isSuccess(activity, NetResultCode, content, error)) {
                JSONObject jsonObject = JSONObject.parseObject(content);
                T.showMessage(activity, jsonObject.getString("msg"));
            }
        }
    }
}
