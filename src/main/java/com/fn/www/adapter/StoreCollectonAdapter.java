/*
 * Lists the user's collected stores and supports an edit mode for deleting them. The R.id.right
 * button toggles is_Editting, which shows the row checkboxes and the bottom bar. isCheckMap, keyed
 * by position, and count track the selection, and the row checkboxes and the select-all checkbox
 * keep them in step. The delete button removes checked rows from the list, posting a CancelStore
 * request for each one. select_all_iv and delete_iv are looked up in the activity in the
 * constructor, while the R.id.right handler is attached through mq, which is created only in
 * getView.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.StoreCollection;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreCollectonAdapter extends BaseAdapter implements View.OnClickListener, NetAccess.NetAccessListener {
    List<StoreCollection> list;
    Activity activity;
    ViewHolder holder;
    private MQuery mq;
    private CheckBox select_all;
    private Button delete;
    /**
     * Number of checked rows; when it reaches list.size(), the select-all box gets checked.
     */
    private int count = 0;
    /**
     * Keys are list positions; values are set only by configCheckMap and by row checkbox clicks.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();
    private boolean is_Editting = false;

    public StoreCollectonAdapter(List<StoreCollection> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        configCheckMap(false);
        select_all = (CheckBox)activity.findViewById(R.id.select_all_iv);
        select_all.setOnClickListener(this);
        delete = (Button)activity.findViewById(R.id.delete_iv);
        delete.setOnClickListener(this);
    }

    /**
     * Sets every current position to the given value; keys at or above the current size are left
     * as they were.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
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
            // mq and the R.id.right click are set up only when a new row is inflated, so edit mode
            // can't be toggled before the first row exists, and each inflation replaces mq.
            mq = new MQuery(activity);
            mq.id(R.id.right).clicked(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_store_collection, parent, false);
            holder = new ViewHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.checkbox_store);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.goods_title);
            holder.mark = (TextView) convertView.findViewById(R.id.mark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (is_Editting) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        Glide.with(activity).load(list.get(position).getLogo()).dontAnimate().into(holder.img);
        holder.title.setText(list.get(position).getStorename());
        holder.mark.setText(list.get(position).getScore());
        try {
            // get returns null for an unknown position, and unboxing it throws; the catch leaves
            // the checkbox in its previous state.
            holder.check.setChecked(isCheckMap.get(position));
        } catch (Exception e) {}
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 3 items, checking the third after the other two makes count 3,
                // which equals the size, so select-all gets checked. Unchecking any row unchecks
                // select-all.
                if (!isCheckMap.get(position)) {
                    isCheckMap.put(position, true);
                    count++;
                    if (count == list.size()) {
                        mq.id(R.id.select_all_iv).checked(true);
                    }
                } else {
                    isCheckMap.put(position, false);
                    count--;
                    mq.id(R.id.select_all_iv).checked(false);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView mark;
        CheckBox check;
    }

    @Override
    public void onAccessComplete(boolean NetResultCode, String content, VolleyError error, String flag) {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                if (!is_Editting) {
                    is_Editting = true;
                    mq.id(R.id.right).text("完成");
                    mq.id(R.id.layout_bottom).visibility(View.VISIBLE);
                } else {
                    is_Editting = false;
                    mq.id(R.id.right).text("编辑");
                    mq.id(R.id.layout_bottom).visibility(View.GONE);
                }
                notifyDataSetChanged();
                break;
            case R.id.select_all_iv:
                // The checkbox has already toggled by the time its click arrives, so this reads
                // the new state.
                if (select_all.isChecked()) {
                    configCheckMap(true);
                    count = list.size();
                    notifyDataSetChanged();
                } else {
                    configCheckMap(false);
                    count = 0;
                    notifyDataSetChanged();
                }
                break;
            case R.id.delete_iv:
                // The size before any removal; it fixes the loop bound while the list shrinks.
                int counts = getCount();
                for (int i = 0; i < counts; i++) {
                    // index shifts down by the number of items already removed
                    int position = i - (counts - getCount());
                    // The map is keyed by original index i, while the list is indexed by the
                    // shifted position. Example: 4 items with 1 and 3 checked gives i=1 → position
                    // 1, then i=3 → position 3-(4-3)=2.
                    if (isCheckMap.get(i)!=null&&isCheckMap.get(i)) {
                        isCheckMap.remove(i);
                        remove(position);
                        count--;
                    }
                }
                select_all.setChecked(false);
                // Re-keys positions 0 to the new size minus one as unchecked, since the old
                // indices no longer match the shrunk list.
                configCheckMap(false);
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Posts the store id and token with no flag, then removes the row locally at once;
     * onAccessComplete does nothing, so the local removal does not depend on the server's reply.
     */
    public void remove(int position) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", list.get(position).getId() + "");
        map.put("token", Token.getToken(activity));
        mq.request()
                .setParams(map)
                .byPost("https://shop.example/?mod=appapi&act=user&ctrl=CancelStore", this);
        list.remove(position);
    }
}
