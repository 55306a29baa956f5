/*
 * Shows one tab of a store's comments as a paged list, where the tab type comes from the arguments
 * and the store id from the host activity's intent. The view and scroll listener are built in
 * onCreateView. The first load runs only once the view is ready and the fragment is visible, and
 * only until an adapter exists. Scrolling to the final row while idle calls addData for the next
 * page. Once a page returns fewer than 20 comments, the footer is removed and loading stops.
 */
package com.fn.www.ui.takeout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.UserCommentAdapter;
import com.fn.www.enty.Comment;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.widget.LazyFragment;

import java.util.HashMap;
import java.util.List;

public class TakeOutOrderItemFragment extends LazyFragment implements NetAccess.NetAccessListener{
    private MQuery mq;
    private View view;
    private UserCommentAdapter adapter;
    private ListView listView;
    private List<Comment> list;
    private int page;
    private String t,store_id;
    private View header_view,foot_view;
    /**
     * Set to one past the last visible row index, which equals the total row count when the last
     * row is on screen.
     */
    private int visibleLastIndex = 0;
    /**
     * Becomes true once the view and listener exist, so lazyLoad cannot run before initView.
     */
    private boolean isPrepared;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_listview, container, false);
        mq=new MQuery(view);

        initView();

        // Set before calling lazyLoad, so a fragment that is already visible loads at once instead
        // of waiting for a visibility change.
        isPrepared = true;
        lazyLoad();

        return view;
    }

    @Override
    protected void lazyLoad() {
        // The adapter != null check makes the first load happen once. Later visibility changes
        // keep the loaded list.
        if (!isPrepared || !isVisible ||adapter!=null) {
            return;
        }
        initData();
    }

    public void initView(){
        // "type" becomes the t parameter, and the host activity's "id" extra becomes store_id.
        t=getArguments().getString("type");
        store_id=getActivity().getIntent().getStringExtra("id");

        listView= (ListView) view.findViewById(R.id.listview);
        header_view= LayoutInflater.from(getActivity()).inflate(R.layout.layout_wrap,null);
        foot_view= LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test,null);

        // The header and footer are the two extra rows counted by the +2 below.
        listView.addHeaderView(header_view);
        listView.addFooterView(foot_view);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int itemsLastIndex = adapter.getCount()+2; //数据项加上头部和底部的总数
                int lastIndex = itemsLastIndex;
                // For example, with 20 comments there are 22 rows. When rows 15–21 are visible,
                // visibleLastIndex is 15+7=22 and page 2 is requested. After the footer is removed
                // there are only count+1 rows, so this check can no longer match.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == lastIndex) {
                    //滚动到底部时加载下一页
                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                visibleLastIndex = firstVisibleItem + visibleItemCount;
            }
        });
    }
    public void initData(){
        getData();
    }
    private void getData(){
        // The first request sends no "p". Resetting page to 1 makes the first addData ask for p=2.
        page = 1;
        HashMap<String, String> map=new HashMap<>();
        map.put("store_id",store_id);
        map.put("t",t);
        mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://api.store.example/?mod=appapi&act=evaluate&ctrl=goodsevaluate",this);
    }
    private void addData(){
        // Raised before sending, and lowered again in onAccessComplete if the request fails.
        page++;
        HashMap<String, String> map=new HashMap<>();
        map.put("p",page+"");
        map.put("store_id",store_id);
        map.put("t",t);
        mq.request().setParams(map).setFlag("add").byPost("https://api.store.example/?mod=appapi&act=evaluate&ctrl=goodsevaluate",this);
    }
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if(flag.equals("get")){
            if (NetResult.isSuccess(getActivity(),success,object,error)) {
                JSONArray jsarr=JSONObject.parseObject(object).getJSONArray("data");
                list= JSON.parseArray(jsarr.toJSONString(),Comment.class);
                adapter=new UserCommentAdapter(list,getActivity());
                // Removing the footer before setAdapter ends paging when the first page is already
                // short.
                if(jsarr.size()<20){
                    listView.removeFooterView(foot_view);
                }
                listView.setAdapter(adapter);
            }
        }
        if(flag.equals("add")){
            if (NetResult.isSuccess(getActivity(),success,object,error)) {
                JSONArray jsarr=JSONObject.parseObject(object).getJSONArray("data");
                list.addAll(JSON.parseArray(jsarr.toJSONString(),Comment.class));
                if(jsarr.size()<20){
                    // A short later page also removes the footer, which ends paging for this tab.
                    listView.removeFooterView(foot_view);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Lowers the page on failure, so the next scroll to the bottom asks for the same
                // page again.
                page--;
            }
        }
    }
}
