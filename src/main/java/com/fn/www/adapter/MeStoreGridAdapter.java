/*
 * Fills a grid of MeStoreGrid cells, each an icon drawn from a resource id over a name, recycling
 * cells through a ViewHolder kept in the view tag. It sets no listeners of its own, so a bind only
 * sets the image and the text.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.MeStoreGrid;

import java.util.List;

/**
 * The entry grid of the seller centre: an icon over its label. Clicks are handled by the grid's
 * item listener in BusinessActivity, by position.
 */
public class MeStoreGridAdapter extends BaseAdapter {
    private Activity activity;
    private List<MeStoreGrid> list;
    /**
     * Reassigned on every getView call; only meaningful during that call.
     */
    private ViewHolder holder;

    public MeStoreGridAdapter(Activity activity, List<MeStoreGrid> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_mestore_grid, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getImg is used as a drawable resource id, so it must name an existing resource.
        holder.img.setImageResource(list.get(position).getImg());
        holder.name.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
    }
}
