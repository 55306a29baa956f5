/*
 * Fills a ListView of search results from a caller-owned SearchList list, one row per item with
 * image, price, rebate amount, monthly sales, shop tag and a like CheckBox. Like state per
 * position lives in isCheckMap: the constructor seeds it all false, each bind refreshes it from
 * the item's is_mylike while a token is present, and CheckBox taps toggle it and write is_mylike
 * back. Tapping a row opens the item through RequestUtils.openBaichuan when logged in, or first
 * shows a login prompt popup in the host activity. Network replies reach onAccessComplete, which
 * only logs the message.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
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
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.AppNameUtis;
import com.fn.www.utils.L;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchListAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    List<SearchList> list;
    Activity activity;
    /**
     * Keyed by list index, not by item, so items added after construction have no entry until a
     * bind or configCheckMap sets one.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();
    ViewHolder holder;
    MQuery mq;
    private TextView pop_title;
    private TextView ok;
    private TextView cancel;

    private ImageView close;
    private PopupWindow popWindow;


    /**
     * Puts bool at every index from 0 to list.size() - 1, overwriting existing entries; entries at
     * higher indexes are left as they are.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
    }

    public SearchListAdapter(List<SearchList> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // Seeds every current position as unchecked, so a logged-out user sees all like boxes
        // empty.
        configCheckMap(false);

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
        // A new holder is made on each call, but it is replaced by the tagged one when convertView
        // is recycled.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_list, null);


            mq = new MQuery(activity);

            holder.img = (ImageView) convertView.findViewById(R.id.img);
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


        Glide.with(activity).load(list.get(position).getGoods_img())
                .placeholder(R.mipmap.bg_loading_image)
                .dontAnimate().into(holder.img);
        holder.price.setText("¥" + list.get(position).getGoods_price());

        // The rebate amount is followed by the name returned by AppNameUtis.getFanliName().
        holder.return_price.setText(list.get(position).getFcommission() + AppNameUtis.getFanliName());

        holder.count.setText("月销" + list.get(position).getGoods_sales());

        // "天猫" shows a "天猫" tag, "淘宝" hides it, and any other value shows "JD"; the title gets two
        // full-width leading spaces exactly when the tag is visible.
        if (list.get(position).getShop_type().equals("天猫")) {
            holder.tmall.setVisibility(View.VISIBLE);
            holder.tmall.setText("天猫");
            holder.title.setText("　　" + list.get(position).getGoods_title());
        } else if (list.get(position).getShop_type().equals("淘宝")) {
            holder.tmall.setVisibility(View.GONE);
            holder.title.setText(list.get(position).getGoods_title());
        } else {
            holder.tmall.setVisibility(View.VISIBLE);
            holder.tmall.setText("JD");
            holder.title.setText("　　" + list.get(position).getGoods_title());
        }


        // Only while a token is stored does is_mylike override the map: "1" checks the box and any
        // other value clears it; without a token the map keeps its earlier value, and exceptions
        // here are ignored.
        try {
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
            // A position with no map entry is shown unchecked.
            holder.is_like.setChecked(Boolean.TRUE.equals(isCheckMap.get(position)));
        } catch (Exception e) {
        }


        // Without login the popup offers logging in or opening the item anyway; with login the
        // item's open_iid goes straight to openBaichuan.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Token.isLogin(activity))
                    showPop(list.get(position).getOpen_iid());
                else {
                    RequestUtils requestUtils = new RequestUtils(activity);
                    requestUtils.openBaichuan(list.get(position).getOpen_iid());
                }
            }
        });

        // The CheckBox has already flipped itself when this runs. With no token,
        // notifyDataSetChanged rebinds the rows so the box is reset from the unchanged map; with a
        // token, the map entry and the item's is_mylike are flipped together to match.
        holder.is_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Token.getToken(activity).equals("")) {
                    notifyDataSetChanged();
                } else {
                    if (Boolean.TRUE.equals(isCheckMap.get(position))) {
                        isCheckMap.put(position, false);
                        L.i("取消选中");
                        if (list.get(position).getId() != null) {
                        }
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

    /**
     * Builds a new popup on each call, with the buttons relabelled "Log in now" and "Go without
     * logging in" and a title asking whether to log in to earn the rebate; fnuo_id is what
     * openBaichuan gets if the user declines.
     */
    private void showPop(final String fnuo_id) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
        // Dims the activity window to 0.7 alpha while the popup shows; the dismiss listener sets
        // it back to 1.0, so every path that closes the popup restores the window.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // A background drawable together with focusability lets outside taps and the back key
        // dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        // Needs a view with id pop_like in the activity's current layout as the anchor; the popup
        // is centred in the window whatever that view's position.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);

    }

    @Override
    public void onAccessComplete(boolean isSuccess, String results, VolleyError error, String flag) {
        // results is parsed before any flag check; a parse failure, a null flag or any other
        // exception falls into the empty catch.
        try {
            JSONObject obj = JSONObject.parseObject(results);
            // For each of the flags "send", "like" and "addfoot", a reply that NetResult.isSuccess
            // accepts has its "msg" field logged; other flags do nothing.
            if (flag.equals("send"))
                if (NetResult.isSuccess(activity, isSuccess, results, error)) {
                    L.i(obj.getString("msg"));
                }
            if (flag.equals("like"))
                if (NetResult.isSuccess(activity, isSuccess, results, error)) {
                    L.i(obj.getString("msg"));
                }
            if (flag.equals("addfoot"))
                if (NetResult.isSuccess(activity, isSuccess, results, error))
                    L.i(obj.getString("msg"));
        } catch (Exception e) {
        }

    }

    /**
     * Appends without an isCheckMap entry or notifyDataSetChanged; the caller must refresh the
     * list, and the new row's box reads unchecked until a token-backed bind sets it.
     */
    public void addItem(SearchList data) {
        list.add(data);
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
