/*
 * Shows a list of areas by district name, one text row each, and finishes the hosting screen when
 * a network reply passes NetResult.isSuccess.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.enty.Area;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import java.util.List;

public class AreaAdapter extends BaseAdapter implements NetAccess.NetAccessListener {

    List<Area> list;
    Activity activity;
    MQuery mq;
    ViewHolder holder;

    public AreaAdapter(List<Area> list, Activity activity){
        this.list = list;
        this.activity = activity;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new MQuery and ViewHolder are made on every call; for a recycled view the holder is
        // then replaced by the one stored in its tag.
        mq = new MQuery(activity);
        holder = new ViewHolder();
        if (convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_province, parent, false);
            holder.province_tv = (TextView) convertView.findViewById(R.id.province_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.province_tv.setText(list.get(position).getDistrictName());

        return convertView;
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // The flag is not checked, so any successful reply delivered here closes the activity.
        if (NetResult.isSuccess(activity, success, object, error)){
            activity.finish();
        }

    }

    /**
     * Holds the single text view per row, kept in the row view's tag for reuse.
     */
    class ViewHolder{

        TextView province_tv;


    }
}
