/*
 * Binds a list of FeedBackPop titles to radio buttons so that one row at a time is selected, and
 * tracks that choice in the states map keyed by row position. The constructor pre-selects the row
 * at the static FeedbackActivity.position. A click sets every known key to false, then stores the
 * clicked row's checked state and refreshes, so that getView redraws every button from the map.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.fn.www.R;
import com.fn.www.enty.FeedBackPop;
import com.fn.www.ui.FeedbackActivity;

import java.util.HashMap;
import java.util.List;

public class FeedBackPopAdapter extends BaseAdapter {
    /**
     * Rows that are missing from the map count as unchecked, and getView writes false for them the
     * first time they are drawn.
     */
    public HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
    List<FeedBackPop> list;
    Activity activity;
    ViewHolder holder;
    class ViewHolder {
        RadioButton rdBtn;
    }
    public FeedBackPopAdapter(List<FeedBackPop>list, Activity activity) {
        this.list=list;
        this.activity=activity;
        states.put(FeedbackActivity.position, true);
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
        if(convertView == null){
            holder = new ViewHolder();
            convertView= LayoutInflater.from(activity).inflate(R.layout.item_pop_feedback, parent, false);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }


        // The button is looked up again on every bind, so the holder only carries it for the rest
        // of this call.
        final RadioButton radio = (RadioButton) convertView.findViewById(R.id.rb);
        holder.rdBtn = radio;
        holder.rdBtn.setText(list.get(position).getTitle());
        holder.rdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting every entry before storing the clicked row keeps at most one true
                // value. For example, if row 1 is true and row 3 is tapped, row 1 becomes false
                // and row 3 becomes true.
                for (int i : states.keySet()) {
                    states.put(i , false);
                }
                states.put(position, radio.isChecked());

                notifyDataSetChanged();
            }
        });
        boolean res = false;
        // A null entry (a row never drawn or clicked) and a false entry both render unchecked.
        if (states.get(position) == null || states.get(position) == false) {
            res = false;
            holder.rdBtn.setTextSize(15);
            states.put(position, false);
        } else {
            res = true;
            holder.rdBtn.setTextSize(15);
        }
        holder.rdBtn.setChecked(res);

        return convertView;
    }
}
