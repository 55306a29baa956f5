/*
 * Shows search results in a grid, with each image sized to half the screen width, plus price,
 * rebate text, monthly sales, a shop-type label and a like checkbox. The like state is kept in
 * isCheckMap by position. It is seeded false for every item when the adapter is built, and
 * refreshed from each item's is_mylike whenever a token is present. Tapping a row opens the item
 * through RequestUtils.openBaichuan, after a login prompt if the user is logged out. Tapping like
 * while logged out shows a login prompt that clears every check; otherwise the map and the item
 * are toggled locally.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.SearchList;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.login.LoginActivity;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.AppNameUtis;
import com.fn.www.utils.L;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.ScreenUtil;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchGridAdapter extends BaseAdapter implements NetAccess.NetAccessListener {

    ViewHolder holder;
    MQuery mq;
    List<SearchList> list;
    Activity activity;

    public SearchGridAdapter(List<SearchList> list,
                             Activity activity) {
        this.list = list;
        this.activity = activity;
        // This already works in the constructor because field initialisers run before the
        // constructor body, whatever their order in the source.
        configCheckMap(false);
    }

    /**
     * Writes an entry only for positions 0 to size-1 as they are now; items added to list later
     * get no entry until getView fills one in.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
    }

    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    @Override
    public int getCount() {
        // No null guard, so list must be non-null from construction on; configCheckMap would
        // already fail on null.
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
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_grid, null);
            // A new MQuery is made only when a row is inflated, and each new one replaces the
            // last.
            mq = new MQuery(activity);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            ViewGroup.LayoutParams para = holder.img.getLayoutParams();
            // The image is kept square at half the screen width less 20 px: a 1080 px wide screen
            // gives 1080 / 2 - 20 = 520 px each way.
            para.height = ScreenUtil.getScreenWidth(activity) / 2 - 20;
            para.width = ScreenUtil.getScreenWidth(activity) / 2 - 20;
            holder.img.setLayoutParams(para);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            holder.seller_name = (TextView) convertView.findViewById(R.id.seller_name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.return_price = (TextView) convertView.findViewById(R.id.return_price);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.tmall = (TextView) convertView.findViewById(R.id.tmall);
            holder.is_like = (CheckBox) convertView.findViewById(R.id.is_like);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(activity).load(list.get(position).getGoods_img()).placeholder(R.mipmap.bg_loading_image).dontAnimate().into(holder.img);
        holder.price.setText("¥" + list.get(position).getGoods_price());
        holder.return_price.setText(list.get(position).getFcommission() + AppNameUtis.getFanliName());
        holder.count.setText("月销" + list.get(position).getGoods_sales());
        // There are three cases. The first shop type shows its own label, the second hides the
        // label, and any other value shows a fixed fallback label. A null shop type throws here.
        if (list.get(position).getShop_type().equals("天猫")) {
            holder.tmall.setVisibility(View.VISIBLE);
            holder.tmall.setText("天猫");
            // Titles get the two full-width space prefix exactly when the label is visible; the
            // hidden-label branch uses none.
            holder.title.setText("　　" + list.get(position).getGoods_title());
        } else if (list.get(position).getShop_type().equals("淘宝")) {
            holder.tmall.setVisibility(View.GONE);
            holder.title.setText(list.get(position).getGoods_title());
        } else {
            holder.tmall.setVisibility(View.VISIBLE);
            holder.tmall.setText("JD");
            holder.title.setText("　　" + list.get(position).getGoods_title());
        }
        try {
            // An empty token means logged out, and then the map keeps what it had. An exception,
            // such as a null is_mylike, is swallowed and leaves the entry unchanged.
            if (!Token.getToken(activity).equals("")) {
                if (list.get(position).getIs_mylike().equals("1")) {
                    isCheckMap.put(position, true);
                } else {
                    isCheckMap.put(position, false);
                }
            }
        } catch (Exception e) {
        }
        try {
            // Unboxing a missing entry throws, which is caught, so the recycled checkbox keeps the
            // checked state of its previous row.
            holder.is_like.setChecked(isCheckMap.get(position));
        } catch (Exception e) {
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tap uses Token.isLogin, while the like tap below tests for an empty
                // token.
                if (!Token.isLogin(activity)) {
                    showPop(list.get(position).getOpen_iid());
                } else {
                    RequestUtils requestUtils = new RequestUtils(activity);
                    requestUtils.openBaichuan(list.get(position).getOpen_iid());
                }
            }
        });
        holder.is_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself on the tap, so notifyDataSetChanged
                // redraws it from the map to undo that visual change.
                if (Token.getToken(activity).equals("")) {
                    showPop();
                    notifyDataSetChanged();
                } else {
                    // The entry is normally present here because getView fills it under the same
                    // non-empty-token condition; if is_mylike was null it may be missing, and
                    // unboxing it would throw.
                    if (isCheckMap.get(position)) {
                        isCheckMap.put(position, false);
                        L.i("取消选中");
                        if (list.get(position).getId() != null) {
                        }
                        // Writing is_mylike back is what keeps the toggle, since each later bind
                        // overwrites the map from this field while logged in.
                        list.get(position).setIs_mylike("0");
                    } else {
                        isCheckMap.put(position, true);
                        L.i("选中");
                        if (list.get(position).getId() != null) {
                        }
                        list.get(position).setIs_mylike("1");
                    }
                }
            }
        });
        return convertView;
    }

    private PopupWindow popWindow;

    private TextView pop_title;
    private TextView ok;
    private TextView cancel;
    private ImageView close;

    /**
     * This is the prompt for a logged-out row tap. Cancel still opens the item by fnuo_id without
     * login, and ok goes to the login screen.
     */
    private void showPop(final String fnuo_id) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants; the final true makes the
        // popup focusable.
        popWindow = new PopupWindow(view, -1, -2, true);
        pop_title = (TextView) view.findViewById(R.id.pop_title);
        ok = (TextView) view.findViewById(R.id.ok);
        cancel = (TextView) view.findViewById(R.id.cancel);
        ok.setText("马上登录");
        cancel.setText("不登录前往");
        pop_title.setText("登录后才能获得返利，是否立即登录？");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.openBaichuan(fnuo_id);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                ActivityJump.toLogin(activity);
            }
        });
        popWindow.setFocusable(true);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the activity window while shown; the dismiss listener brings the alpha back to 1.0.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        /**
         * 设置消失时背景恢复
         */
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to a view the host activity must contain; findViewById gives null if its layout
        // lacks pop_like.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    /**
     * This is the prompt for a logged-out like tap. Every button clears all checks, and close also
     * does so indirectly, because the dismiss listener below resets the map on any dismissal.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, -1, -2, true);
        pop_title = (TextView) view.findViewById(R.id.pop_title);
        ok = (Button) view.findViewById(R.id.ok);
        close = (ImageView) view.findViewById(R.id.close);
        cancel = (Button) view.findViewById(R.id.cancel);
        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Resets every position to false and redraws, so no checkbox stays ticked after
                // the prompt.
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                configCheckMap(false);
                notifyDataSetChanged();
                // The login screen is started after the reset, so returning from it shows all
                // likes unchecked until the next bind reads is_mylike.
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setFocusable(true);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        /**
         * 设置消失时背景恢复
         */
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
                // Runs on every dismissal, including the close button and outside taps, so the
                // checks are always cleared however the prompt closes.
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    /**
     * 响应请求得到的数据
     * @param success 是否成功
     * @param object  数据对象
     * @param error   错误，如是否连接网络
     * @param flag    每个请求的标记
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Everything is inside one try, so a parse failure or a null flag is silently ignored.
        try {
            // The reply is parsed before any flag is checked, so even replies with unknown flags
            // are parsed.
            JSONObject json = JSONObject.parseObject(object);
            // The three flags are handled the same way: each successful reply only has its msg
            // field logged.
            if (flag.equals("send") && NetResult.isSuccess(activity, success, object, error)) {
                L.i(json.getString("msg"));
            }
            if (flag.equals("like") && NetResult.isSuccess(activity, success, object, error)) {
                L.i(json.getString("msg"));
            }
            if (flag.equals("addfoot") && NetResult.isSuccess(activity, success, object, error)) {
                L.i(json.getString("msg"));
            }
        } catch (Exception e) {
        }
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView city;
        TextView seller_name;
        TextView price;
        TextView return_price;
        TextView count;
        TextView tmall;
        CheckBox is_like;
    }
}
