/*
 * Shows a two-pane category browser: first-level categories in one list, and the sub-categories of
 * the first entry in another list under a header image. initView calls getData, which uses the mq
 * built in initData, and the "title" reply fills the first list and then sends the "two" request
 * for list item 0. Both replies arrive in onAccessComplete, where any exception is caught and only
 * printed. The header ImageView is kept in a public static field and cleared when this fragment's
 * view is destroyed.
 */
package com.fn.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.adapter.ClassifyOneAdapter;
import com.fn.www.adapter.ClassifyTwoAdapter;
import com.fn.www.dao.BaseFragment;
import com.fn.www.enty.ClassifyOne;
import com.fn.www.enty.ClassifyTwo;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.search.SearchHomeActivity;

import java.util.HashMap;
import java.util.List;

public class GoodsFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener {

    private View view;
    private ListView listview;
    private MQuery mq;
    private ClassifyOneAdapter adapter;
    private ListView expandableListView;
    private List<ClassifyOne> list;
    private List<ClassifyTwo> list2;
    private View head_view;
    public static ImageView img;

    private ClassifyTwoAdapter adapter2;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goods, container, false);
        return view;
    }

    @Override
    public void initData() {
        head_view = LayoutInflater.from(getActivity()).inflate(R.layout.header_goods, null);

        mq = new MQuery(view);
        mq.id(R.id.search).clicked(this);
        listview = (ListView) view.findViewById(R.id.classify_one);
        expandableListView = (ListView) view.findViewById(R.id.classify_two);
        img = (ImageView) head_view.findViewById(R.id.class_img);
        // The header is added before any adapter is set on this list, since older ListView
        // versions reject addHeaderView after setAdapter.
        expandableListView.addHeaderView(head_view);


    }

    @Override
    public void initView() {
        getData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static field only while it still points at this fragment's own header image,
        // so an image set by a newer instance is kept.
        if (head_view != null && img == head_view.findViewById(R.id.class_img)) {
            img = null;
        }
    }


    private void getData() {


        HashMap<String, String> map = new HashMap<>();
        mq.request().setParams(map).setFlag("title").showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=category&ctrl=getCates", this);

    }

    //二级某类目所包含三级分类列表
    private void getClassifyTwo() {
        HashMap<String, String> map = new HashMap<>();
        // Requires a non-empty first-level list; an empty one makes get(0) throw, and the catch in
        // onAccessComplete swallows the error.
        map.put("id", list.get(0).getId());
        mq.request().setParams(map).setFlag("two").showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=category&ctrl=getCates3", this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:

                startActivity(new Intent(getActivity(), SearchHomeActivity.class));
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {

            //一级分类列表
            if (flag.equals("title")) {

                if (NetResult.isSuccess(getActivity(), success, object, error)) {

                    JSONObject jso = JSONObject.parseObject(object);
                    JSONArray jsarr = jso.getJSONArray("data");

                    list = JSON.parseArray(jsarr.toJSONString(), ClassifyOne.class);
                    adapter = new ClassifyOneAdapter(list, getActivity());
                    listview.setAdapter(adapter);
                    // Sub-categories are loaded for the first category only, and the header image
                    // shows that category's img2. If data is empty, the chain stops at
                    // getClassifyTwo and the second list stays empty.
                    getClassifyTwo();

                    Glide.with(getActivity()).load(list.get(0).getImg2()).dontAnimate().into(img);
                }
            }

            //二级某类目所包含三级分类列表
            if (flag.equals("two")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {

                    JSONObject jso = JSONObject.parseObject(object);
                    JSONArray jsarr = jso.getJSONArray("data");

                    list2 = JSON.parseArray(jsarr.toJSONString(), ClassifyTwo.class);
                    adapter2 = new ClassifyTwoAdapter(list2, getActivity());
                    expandableListView.setAdapter(adapter2);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }


    }


}
