/*
 * Shows the shopping cart as an expandable list with one group per entry of the reply, plus a
 * horizontal strip of recommended goods. Every network call goes through mq with a flag, and
 * onAccessComplete branches on that flag. "get" fills the cart, "footer" fills the
 * recommendations, and "add" reloads the cart after a recommended item is added. One
 * CarFooterAdapter instance is shared by two RecyclerViews: one sits in the empty-cart layout and
 * one is the footer of the cart list, so both show the same items. Without a token the cart
 * request is skipped and only the empty layout is shown.
 */
package com.fn.www.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.adapter.ShoppingCarAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Car;
import com.fn.www.enty.CarFooter;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.login.LoginActivity;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class CarActivity extends BaseActivity implements NetAccess.NetAccessListener {

    /**
     * mq issues every request and toggles views by id; both MQuery objects are created in
     * initData.
     */
    private MQuery mq,aq;
    private ExpandableListView car_list;
    /**
     * car_emty is the strip in the activity layout shown with an empty cart, and car_footer is the
     * strip inside footerView under the cart list; both are found by the same view id in different
     * layouts.
     */
    private RecyclerView car_footer,car_emty;
    private CarFooterAdapter adapter2;
    private View footerView;
    private List<CarFooter> list2;
    public Button btn;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_car);
    }

    @Override
    public void initView() {
        // Recommendations are requested in both states, but the cart only when a token is stored.
        // This uses mq, so initData must already have run.
        getFooter();
        if (Token.getToken(this).equals("")) {
            mq.id(R.id.right).visibility(View.GONE);
            mq.id(R.id.have_car).visibility(View.GONE);
            mq.id(R.id.emty_car).visibility(View.VISIBLE);
        } else {
            getData();
        }
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        aq = new MQuery(this);
        mq.id(R.id.title).text("购物车");
        btn=(Button)findViewById(R.id.go);
        btn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mq.id(R.id.back).visibility(View.VISIBLE).clicked(  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Looked up in the activity layout, so this is the empty-cart strip, not the one found
        // inside footerView below, although both use the same id.
        car_emty = (RecyclerView) findViewById(R.id.car_footer);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //RecyclerView左右横拉
        car_emty.setLayoutManager(linearLayoutManager);
        // Inflated without a parent and added to car_list here, before any adapter is set on the
        // list.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_car, null);
        car_footer = (RecyclerView) footerView.findViewById(R.id.car_footer);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL); //RecyclerView左右横拉
        car_footer.setLayoutManager(linearLayoutManager2);
        car_list = (ExpandableListView) findViewById(R.id.shopping_car_list);
        car_list.addFooterView(footerView);

    }

    /**
     * Reloads the whole cart and builds a new adapter for it. It is called at start and again
     * after each successful add.
     */
    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://shop.example/?mod=appapi&act=shoppingcart", CarActivity.this);
    }

    public void getFooter() {
        HashMap<String, String> map = new HashMap<>();
        map.put("is_index", "2");//热门推荐
        mq.request().setParams(map).setFlag("footer").showDialog(false).byPost("https://shop.example/?mod=appapi&act=goods", this);
    }

    /**
     * 点击热门商品添加到购物车
     * @param id
     */

    private void AddCar(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", id);
        map.put("token", Token.getToken(this));
        // Always adds a quantity of one; the cart is refreshed only once the server accepts the
        // add.
        map.put("num", "1");
        mq.request().setParams(map).setFlag("add").showDialog(false).byPost("https://shop.example/?mod=appapi&act=shoppingcart&ctrl=Add", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Each reply carries the flag set on its request, so it matches exactly one branch below;
        // an unknown flag is ignored.
        if (flag.equals("get")) {
            if (NetResult.isSuccess(CarActivity.this, success, object, error)) {
                JSONObject jsObject = JSONObject.parseObject(object); // result
                JSONArray jsarr = jsObject.getJSONArray("data");
                // Each parsed Car becomes one group of the expandable list.
                List<Car> list = JSON.parseArray(jsarr.toJSONString(), Car.class);
                ShoppingCarAdapter adapter = new ShoppingCarAdapter(list, CarActivity.this);
                car_list.setAdapter(adapter);
                car_list.setGroupIndicator(null); //去掉分类前面的⬇
                // Groups are expanded after the adapter is set, with one call per group; an empty
                // list makes no call.
                for (int i=0;i<list.size();i++) {
                    car_list.expandGroup(i); //跨类展开
                }
               // Empty data hides the cart and the right-hand title button and shows the empty
               // layout, whose own strip car_emty holds the recommendations.
               if (jsarr.size() == 0) {
                    mq.id(R.id.right).visibility(View.GONE);
                    mq.id(R.id.have_car).visibility(View.GONE);
                    mq.id(R.id.emty_car).visibility(View.VISIBLE);
                } else {
                    mq.id(R.id.right).visibility(View.VISIBLE);
                    mq.id(R.id.have_car).visibility(View.VISIBLE);
                    mq.id(R.id.emty_car).visibility(View.GONE);
                }
            }

        }
        if (flag.equals("footer")) {
            if (NetResult.isSuccess(CarActivity.this, success, object, error)) {
                JSONObject jsObject = JSONObject.parseObject(object); // result
                JSONArray jsarr = jsObject.getJSONArray("data");
                list2 = JSON.parseArray(jsarr.toJSONString(), CarFooter.class);
                adapter2 = new CarFooterAdapter(CarActivity.this, list2);
                // The same adapter set on both views means one data list drives the empty-layout
                // strip and the footer strip.
                car_emty.setAdapter(adapter2);
                car_footer.setAdapter(adapter2);
            }
        }
        //添加购物车
        if (flag.equals("add")) {
            if (NetResult.isSuccess(CarActivity.this, success, object, error)) {
                // A successful add triggers a full cart reload rather than patching the current
                // list.
                getData();
            }
        }
    }

    /**
     * Adapter for the recommendation strip. It calls the enclosing CarActivity's AddCar, so each
     * instance is tied to that activity.
     */
    public class CarFooterAdapter extends RecyclerView.Adapter<CarFooterAdapter.MyHolder>{

        Activity activity;
        List<CarFooter> list;

        public CarFooterAdapter(Activity activity, List<CarFooter> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_car_footer, parent, false);
            return new MyHolder(v);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
            holder.goods_title.setText(list.get(position).getGoods_title());
            // The price text is the R.string.price prefix followed by the raw price value, with no
            // formatting.
            holder.price.setText(activity.getResources().getString(R.string.price) + list.get(position).getGoods_price());
            //第一个ImageView，前边有一个空白
            if (position==0){
                holder.car_ly.setPadding(5,0,10,0);
                //最后一个ImageView，后边会有一个空白
            }else if (position==list.size()-1){
                holder.car_ly.setPadding(10,0,5,0);
                //中间的ImageView，前边后边都有空白
            }else {
                holder.car_ly.setPadding(10,0,10,0);
            }
            //添加购物车
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty token means the user is not logged in, so the login screen opens
                    // instead of the add request.
                    if (Token.getToken(activity).equals("")) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    } else {
                        AddCar(list.get(position).getId());
                    }
                }
            });
            //跳到商品详情
            holder.car_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A footprint is recorded only for logged-in users, but the detail page opens
                    // either way.
                    if (Token.isLogin(activity)) {
                        RequestUtils requestUtils = new RequestUtils(activity);
                        requestUtils.addFoot(list.get(position).getId());//添加足迹
                    }
                    ActivityJump.toGoodsDetail(activity, list.get(position).getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        /**
         * Caches the five views of item_car_footer so that binding does no view lookups.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            public ImageView img,add;
            public TextView goods_title,price;
            public LinearLayout car_ly;

            public MyHolder(View view) {
                super(view);
                img=(ImageView)view.findViewById(R.id.car_footer_img);
                goods_title=(TextView)view.findViewById(R.id.car_footer_title);
                car_ly=(LinearLayout)view.findViewById(R.id.car_footer_ly);
                add=(ImageView)view.findViewById(R.id.car_footer_add);
                price=(TextView)view.findViewById(R.id.car_footer_price);

            }
        }
    }

}
