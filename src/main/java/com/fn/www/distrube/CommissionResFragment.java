/*
 * Shows a paged list of commission sources. getData requests page 1 with the flag "get", and its
 * reply builds a new adapter. Scrolling to the footer row and stopping there calls addData, which
 * raises page and requests the next page with the flag "add", whose rows are appended to the same
 * list. A page with fewer than 20 rows removes the load-more footer, and that ends paging. Both
 * requests share one endpoint and one listener, and the flag decides which branch reads the reply.
 */
package com.fn.www.distrube;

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
import com.fn.www.dao.BaseFragment;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 佣金来源列表
 */
public class CommissionResFragment extends BaseFragment implements NetAccess.NetAccessListener{

    private MQuery mq;
    private View loadMoreView;
    private ListView listview;
    private List<Commission> list;

    private CommissionAdapter adapter;
    private int page;
    private View view;
    /**
     * Holds the index of the last row on screen. It is updated on every scroll event and compared
     * when scrolling stops.
     */
    private int visibleLastIndex = 0;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_yongjin,container,false);
        return view;
    }

    @Override
    public void initData() {
        mq=new MQuery(view);
        loadMoreView= LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test,null);
        listview=(ListView)view.findViewById(R.id.commission_list);
        listview.addFooterView(loadMoreView);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // There is no adapter until the first page arrives, so scrolling before then
                // cannot trigger paging.
                if (adapter == null) {
                    return;
                }
                int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
                // The footer sits right after the data rows, so its index equals the item count.
                // For example, 20 items fill rows 0 to 19 and the footer is row 20; stopping with
                // row 20 visible asks for page 2.
                int lastIndex = itemsLastIndex + 1;

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == lastIndex) {

                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData(){
        // Resets paging so the next addData asks for page 2. This first request sends no p value.
        page=1;
        HashMap<String,String> map=new HashMap<>();
        map.put("token", Token.getToken(getActivity()));
        mq.request().setFlag("get").setParams(map).showDialog(false).byPost("https://api.example/?act=fxapi&ctrl=order",this);
    }
    private void addData(){
        // Page is raised before the request is sent. If reading the add reply throws, the handler
        // lowers it again, so the same page is requested next time.
        page++;
        HashMap<String,String> map=new HashMap<>();
        map.put("token", Token.getToken(getActivity()));
        map.put("p",page+"");
        mq.request().setFlag("add").setParams(map).byPost("https://api.example/?act=fxapi&ctrl=order", this);
    }
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if(flag.equals("get")) {
                if(NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");

                    list = JSON.parseArray(jsarr.toJSONString(), Commission.class);
                    // Fewer than 20 rows marks the last page. Once the footer is removed, the last
                    // visible index can no longer equal the item count, so the scroll listener
                    // stops asking for more.
                    if (jsarr.size() < 20) {
                        listview.removeFooterView(loadMoreView);
                    }

                    adapter = new CommissionAdapter(list, getActivity());
                    listview.setAdapter(adapter);
                }
            }
            if(flag.equals("add") ){
                if(NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");

                    if (jsarr.size() < 20) {
                        listview.removeFooterView(loadMoreView);
                    }

                    // Appends to the list the adapter already holds, so notifyDataSetChanged is
                    // enough to show the new rows.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), Commission.class));

                    adapter.notifyDataSetChanged();
                }

            }
        }
        catch (Exception e)
        {
            if ("add".equals(flag)) {
                page--;
            }
            e.printStackTrace();
        }
    }
}
