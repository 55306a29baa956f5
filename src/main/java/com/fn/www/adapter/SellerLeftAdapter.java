/*
 * Lists categories as RadioButton rows and keeps them single-select through the states map, keyed
 * by position strings. Clicking a row clears every entry, records that row and asks the server for
 * its stores with flag "rightstore" plus the position. It then redraws the list. The reply arrives
 * in onAccessComplete, which accepts only the flag of the most recent request. It puts a new
 * SellerGridAdapter on grid_seller_right and loads that category's banner into seller_img_head.
 * The header view is looked up once in the constructor, so it must already be in the activity's
 * layout by then.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.SellerGridRight;
import com.fn.www.enty.SellerLeft;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SellerLeftAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    private Activity activity;
    private MQuery mq;
    private List<SellerLeft> list;
    private SellerGridAdapter rightAdapter;
    private ImageView seller_img_head;
    private List<SellerGridRight> rightlist;
    private ViewHolder holder;
    /**
     * Position of the latest category request; replies whose flag names an earlier position are
     * dropped.
     */
    private int lastposition;
    /**
     * Keys are positions as strings; "0" starts true, so the first category shows as checked
     * before any tap.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    public SellerLeftAdapter(Activity activity, List<SellerLeft> list) {
        this.activity = activity;
        this.list = list;
        // The image of the header that the store grid shows (TakeOutListFragment attaches it), to
        // show the chosen category's banner.
        seller_img_head = (ImageView) activity.findViewById(R.id.seller_img_head);
        states.put("0", true);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new MQuery is made on every bind, and setRightstore uses the last one made, so
        // setRightstore needs getView to have run at least once.
        mq = new MQuery(activity);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_seller_leftfenlei, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RadioButton radio = (RadioButton) convertView.findViewById(R.id.radioButton);
        holder.radioButton = radio;
        holder.radioButton.setText(list.get(position).getNames());
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every known key gives single selection. A RadioButton stays checked
                // when clicked again, so the clicked row records true either way.
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                states.put(String.valueOf(position), radio.isChecked());
                setRightstore(position);
                notifyDataSetChanged();
            }
        });
        boolean res = false;
        // A missing key counts as unchecked and is stored as false, so every row that has been
        // shown gets a key for the next click's clearing loop.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            res = false;
            holder.radioButton.setTextSize(14);
            states.put(String.valueOf(position), false);
        } else {
            res = true;
            holder.radioButton.setTextSize(14);
        }
        //最后呈递结果
        holder.radioButton.setChecked(res);
        return convertView;
    }

    public class ViewHolder {
        RadioButton radioButton;
    }

    public void setRightstore(int position) {
        lastposition = position;
        HashMap<String, String> map;
        map = new HashMap<String, String>();
        // The category's id is sent as "cid"; the position goes into the flag so the reply can be
        // matched.
        map.put("cid", list.get(position).getId());
        mq.request()
                .setParams(map)
                .setFlag("rightstore" + position)
                .byPost("https://shop.example/?mod=appapi&act=shop", this);
    }

    @Override
    public void onAccessComplete(boolean NetResultCode, String content, VolleyError error, String flag) {
        // Any exception while handling the reply, such as a missing "data" array, empties the
        // grid and banner and shows a message.
        try {
            // Example: tapping row 2 and then row 5 sets lastposition to 5, so a reply flagged
            // "rightstore2" is ignored and only "rightstore5" fills the grid.
            if (flag.equals("rightstore" + lastposition)) {
                if (NetResult.isSuccess(activity, NetResultCode, content, error)) {
                    JSONObject jsonObject = JSONObject.parseObject(content);
                    JSONArray jsonArray = null;
                    jsonArray = jsonObject.getJSONArray("data");
                    // Each element of "data" becomes one SellerGridRight through fastjson.
                    rightlist = JSON.parseArray(jsonArray.toJSONString(), SellerGridRight.class);
                    rightAdapter = new SellerGridAdapter(activity, rightlist);
                    mq.id(R.id.grid_seller_right).adapter(rightAdapter);
                    Glide.with(activity).load(list.get(lastposition).getBanner()).dontAnimate().into(seller_img_head);
                }
            }
        } catch (Exception e) {
            // The comparison is written in reverse so that a null flag does not throw a second
            // time inside the catch.
            if (("rightstore" + lastposition).equals(flag)) {
                mq.id(R.id.grid_seller_right).adapter(new SellerGridAdapter(activity, new ArrayList<SellerGridRight>()));
                seller_img_head.setImageDrawable(null);
                T.showMessage(activity, "数据加载失败");
            }
        }
    }
}
