/*
 * Shows saved search terms as a tappable list: the constructor splits the comma-joined string
 * under the private "search_history" preference into SearchHis items, and those items back the
 * RecyclerView rows. Tapping a row opens SearchResultActivity with the term as its "title" extra.
 * The preference is read only once, in the constructor, so later changes appear only in a new
 * adapter.
 */
package com.fn.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.enty.SearchHis;
import com.fn.www.ui.search.SearchResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 */
public class SearchHisHomeAdapter extends RecyclerView.Adapter<SearchHisHomeAdapter.MyHolder> {

    /**
     * Row source; after the constructor it is the same list object as mOriginalValues, not a copy.
     */
    private List<SearchHis> mObjects;
    private ArrayList<SearchHis> mOriginalValues;
    public String[] hisArrays;
    Context mContext;

    public SearchHisHomeAdapter(Context context) {
        this.mContext = context;
        initSearchHistory();

        mObjects = mOriginalValues;

    }

    @Override
    public int getItemCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final SearchHis data = mObjects.get(position);
        holder.tv.setText(data.getContent());
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("title", data.getContent());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_search_his_home, parent, false);
        MyHolder holder = new MyHolder(v);
        return holder;
    }

    public void initSearchHistory() {
        SharedPreferences spf = mContext.getSharedPreferences("search_history", 0);
        String searchHistory = spf.getString("search_history", "");
        // split drops trailing empty pieces, so "a,b," gives [a, b], but an empty middle piece
        // such as in "a,,b" stays and becomes a blank row.
        hisArrays = searchHistory.split(",");


        mOriginalValues = new ArrayList<>();
        // An empty string still splits to one empty element, so the isEmpty check is what keeps a
        // blank row out when no history is saved.
        if (hisArrays.length >= 1 && !searchHistory.isEmpty()) {
            for (int i = 0; i < hisArrays.length; i++) {
                mOriginalValues.add(new SearchHis().setContent(hisArrays[i]));
            }

        }
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public MyHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.title);
        }
    }


}
