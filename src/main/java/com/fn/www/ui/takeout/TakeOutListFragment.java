/*
 * Shows a two-pane takeout screen: categories on the left and a grid with a banner header on the
 * right. initView requests the categories. Their "getcate" response fills the left list and only
 * then calls setRightstore, because that request needs the first category's id. The "rightstore"
 * response fills the grid and loads the first category's banner into the header. On each resume,
 * the location label shows either the city or the district kept in static fields on HomeFragment.
 */
package com.fn.www.ui.takeout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.adapter.SellerGridAdapter;
import com.fn.www.adapter.SellerLeftAdapter;
import com.fn.www.dao.BaseFragment;
import com.fn.www.enty.SellerGridRight;
import com.fn.www.enty.SellerLeft;
import com.fn.www.fragment.HomeFragment;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.ActivityJump;
import com.fn.www.widget.GridViewWithHeaderAndFooter;

import java.util.HashMap;
import java.util.List;

public class TakeOutListFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener {
    /**
     * Filled by the "getcate" response. Element 0 supplies both the grid request's cid and the
     * header banner.
     */
    private List<SellerLeft> leftlist;
    private MQuery mq;
    private View view,viewhead;
    private SellerLeftAdapter leftAdapter;
    private SellerGridAdapter rightAdapter;
    private List<SellerGridRight> rightlist;

    private  GridViewWithHeaderAndFooter gridview;
    private ImageView seller_img_head;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_takeout_list, container, false);

        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        mq.id(R.id.backseller).clicked(this);
        mq.id(R.id.tv_position).clicked(this);
        mq.id(R.id.iv_position).clicked(this);
        gridview = (GridViewWithHeaderAndFooter)view.findViewById(R.id.grid_seller_right);
        // The header is inflated with no parent and added in initData, before either response sets
        // an adapter on the grid.
        viewhead = LayoutInflater.from(getActivity()).inflate(R.layout.activity_seller_headgrid,null);
        seller_img_head = (ImageView) viewhead.findViewById(R.id.seller_img_head);
        gridview.addHeaderView(viewhead);



    }

    @Override
    public void initView() {
        setLeft();
    }

    //导航栏布局
    public void setLeft() {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", "1");
        // Asks for the category list with t=1. The "getcate" flag sends the reply to the branch
        // that fills the left pane.
        mq.request().setParams(map).setFlag("getcate").byPost("https://api.store.example/?mod=appapi&act=shop&ctrl=getcate", this);

    }

    //商品列表
    public void setRightstore() {
        HashMap<String, String> map = new HashMap<>();
        // Uses only the first category. An empty category list throws here, and the exception is
        // dropped by the caller's catch.
        map.put("cid", leftlist.get(0).getId());
        mq.request().setParams(map).setFlag("rightstore").byPost("https://api.store.example/?mod=appapi&act=shop", this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, so the label updates when the city picker opened below returns.
        if (HomeFragment.is_city) {
            mq.id(R.id.tv_position).text(HomeFragment.city);
        } else {
            mq.id(R.id.tv_position).text(HomeFragment.district);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backseller:
                getActivity().finish();
                break;
            case R.id.tv_position:
                // The text label and its icon both open the same city picker.
                ActivityJump.toCity(getActivity());
                break;
            case R.id.iv_position:
                ActivityJump.toCity(getActivity());
                break;

        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("getcate")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONArray jsonArray = JSONObject.parseObject(object).getJSONArray("data");
                    leftlist = JSON.parseArray(jsonArray.toJSONString(), SellerLeft.class);
                    leftAdapter = new SellerLeftAdapter(getActivity(), leftlist);
                    mq.id(R.id.list_seller_left).adapter(leftAdapter);
                    // Called only after leftlist is assigned, because setRightstore reads
                    // leftlist.get(0).
                    setRightstore();
                }
            }
            if (flag.equals("rightstore")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    if (NetResult.isSuccess(getActivity(), success, object, error)) {
                        JSONArray jsonArray = JSONObject.parseObject(object).getJSONArray("data");
                        rightlist = JSON.parseArray(jsonArray.toJSONString(), SellerGridRight.class);
                        rightAdapter = new SellerGridAdapter(getActivity(), rightlist);
                        mq.id(R.id.grid_seller_right).adapter(rightAdapter);
                        // The banner goes into the header added in initData, taken from the same
                        // first category used for cid.
                        Glide.with(this).load(leftlist.get(0).getBanner()).dontAnimate().into(seller_img_head);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
