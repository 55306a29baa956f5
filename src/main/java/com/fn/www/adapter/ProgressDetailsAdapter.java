/*
 * Binds progress entries to a RecyclerView, with one row per entry showing its time, its state and
 * its handler text behind a fixed label.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.ProgressDetails;

import java.util.List;

public class ProgressDetailsAdapter extends RecyclerView.Adapter<ProgressDetailsAdapter.ViewHolder> {

    private List<ProgressDetails> list;
    Activity activity;

    public ProgressDetailsAdapter(Activity activity, List<ProgressDetails> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_progressdetails, parent, false);
        // The view is inflated against parent without being attached, so the row keeps the
        // parent's layout params.
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_protime.setText(list.get(position).getProtime());
        holder.tv_prostates.setText(list.get(position).getProstates());
        // The handler value is shown after the fixed label prefix, so an empty value still shows
        // the label.
        holder.tv_pronation.setText("经办：" + list.get(position).getPronation());
    }

    @Override
    public int getItemCount() {
        // Unlike the list adapters, there is no null check here, so list must be non-null before
        // the view asks for a count.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_protime, tv_prostates, tv_pronation;

        public ViewHolder(View view) {
            super(view);
            tv_protime = (TextView) view.findViewById(R.id.tv_prostime);
            tv_prostates = (TextView) view.findViewById(R.id.tv_prostates);
            tv_pronation = (TextView) view.findViewById(R.id.tv_prosnaition);
        }
    }
}
