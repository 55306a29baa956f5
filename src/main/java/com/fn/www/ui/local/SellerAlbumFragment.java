/*
 * Fills one album tab with a two-column grid of a store's photos in one category, loading them
 * lazily and page by page. onCreateView inflates the layout, marks the fragment prepared, wires
 * the grid and calls lazyLoad. lazyLoad asks for page one only when the fragment is both prepared
 * and visible. The store id comes from the activity's intent and the category from the fragment
 * arguments. Scrolling to the end while the footer shows asks for the next page. Responses tagged
 * "get" replace the list and adapter, and those tagged "add" append, with fewer than 20 photos
 * ending the paging.
 */
package com.fn.www.ui.local;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.SellerAlbumAdapter;
import com.fn.www.enty.LocalGrid;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.widget.LazyFragment;

import java.util.HashMap;
import java.util.List;

public class SellerAlbumFragment extends LazyFragment implements NetAccess.NetAccessListener {
    private MQuery mq;
    private View view;
    private RecyclerView recyclerView;
    private int lastVisibleItem;
    private GridLayoutManager gridLayoutManager;
    private List<LocalGrid> list;
    private SellerAlbumAdapter adapter;
    /**
     * Set once the view exists; lazyLoad checks it so no request is made before the grid has been
     * wired.
     */
    private boolean isPrepared;
    private int page;
    private String store_id;
    private String cid;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_order, container, false);
        isPrepared = true;
        initData();
        // Covers the case where this tab is already visible when its view is created.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        getData();
    }

    public void initData() {

        mq = new MQuery(view);
        // The store id comes from the album activity's intent, the category from this tab's
        // arguments.
        store_id = getActivity().getIntent().getStringExtra("id");
        cid = getArguments().getString("cid");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // The position just past the last photo is the footer row and takes both columns; e.g.
        // with 5 photos, positions 0 to 4 take one column each and position 5 spans the full
        // width.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == list.size()) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped with the last adapter position
                // visible and the footer still showing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && lastVisibleItem + 1 == adapter.getItemCount()
                        && adapter.isShowFooter()) {//加载的条件 并且有更多数据
                    addData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Last visible adapter position in the grid, kept for the check above.
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void getData() {
        // Page one goes out without a p parameter.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("store_id", store_id);
        map.put("cid", cid);
        mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://api.example/?mod=appapi&act=characteristic&ctrl=storealbum", this);
    }

    private void addData() {
        // getData sets page to 1, so the first call sends p=2.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + page);//页数
        map.put("store_id", store_id);
        map.put("cid", cid);
        mq.request().setParams(map).setFlag("add").byPost("https://api.example/?mod=appapi&act=characteristic&ctrl=storealbum", this);
    }


    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        // The flag set on the request separates the first page ("get") from further pages ("add").
        if (flag.equals("get")) {
            if (NetResult.isSuccess(getActivity(), isSuccess, result, error)) {
                JSONArray jsarr = JSONObject.parseObject(result).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), LocalGrid.class);
                adapter = new SellerAlbumAdapter(list, getActivity());
                // A page with fewer than 20 photos is the last one.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                recyclerView.setAdapter(adapter);
            }
        }
        if (flag.equals("add")) {
            // Each further page is appended to the current list and the adapter is refreshed.
            if (NetResult.isSuccess(getActivity(), isSuccess, result, error)) {
                JSONArray jsarr = JSONObject.parseObject(result).getJSONArray("data");
                list.addAll(JSON.parseArray(jsarr.toJSONString(), LocalGrid.class));
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Undoes the increment from addData, so the next scroll asks for the same page
                // again.
                page--;
            }
        }
    }
}
