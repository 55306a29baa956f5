/*
 * Seller-center screen. initData wires the header rows through MQuery and finds the tool grid, and
 * initView then builds that grid and posts one request for the shop summary. getgrid and getData
 * both use mq and mestore_grid, so initData has to run before initView. onAccessComplete fills the
 * logo, name, sales figures and banner from the response's "data" object. It also switches the two
 * verification rows to their verified look, and it keeps the balance in money so the balance row
 * can pass it on. The grid layout and its click mapping both depend on MeFragment.s.
 */
package com.fn.www.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.MeStoreGridAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.MeStoreGrid;
import com.fn.www.fragment.MeFragment;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.seller.babymanage.BabyManagementActivity;
import com.fn.www.seller.balance.BusinessBalanceAcitivity;
import com.fn.www.seller.order.OrderManagementsActivity;
import com.fn.www.seller.setting.BusinessSetupShopActivity;
import com.fn.www.seller.source.BusinessForGoods;
import com.fn.www.widget.NOScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 卖家中心
 */

public class BusinessActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private MeStoreGridAdapter adapter;
    private MeStoreGrid meStoreGrid;
    /**
     * Tiles for the tool grid. getgrid appends to this list without clearing it, and the list is
     * filled once, from initView.
     */
    private List<MeStoreGrid> list = new ArrayList<>();
    private NOScrollGridView mestore_grid;
    /**
     * The "zijin" value from the last successful summary response. It stays null until that
     * response arrives and is passed to the balance screen as the "money" extra.
     */
    private String money;
    /**
     * Verification status strings from the response. The exact value "已认证" switches the matching
     * row to its verified state.
     */
    private String celebriName;
    private String celebriStore;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);

        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("我的店铺");
        mq.id(R.id.business_shop).clicked(this);
        mq.id(R.id.layout_balance).clicked(this);
        mq.id(R.id.layout_nametestify).clicked(this);
        mq.id(R.id.layout_storetestify).clicked(this);
        mq.id(R.id.ll_into_bill).clicked(this);
        mestore_grid = (NOScrollGridView) findViewById(R.id.mestore_grid);
    }

    @Override
    public void initView() {
        getgrid();
        //请求数据
        getData();
    }

    //请求数据
    private void getData(){
        HashMap<String, String> map = new HashMap<String, String>();
        // Posts with flag "get" and an empty parameter map, so onAccessComplete knows which result
        // to handle.
        mq.request().setFlag("get").setParams3(map).byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=index", this);
    }

    public void getgrid(){
        // MeFragment.s must be non-null here because equals is called on it. When it is "0" the
        // grid gets four tiles with 货源 first; any other value gives the last three tiles only.
        if (MeFragment.s.equals("0")){
            meStoreGrid = new MeStoreGrid(R.mipmap.business_supply,"货源");
            list.add(meStoreGrid);
            meStoreGrid = new MeStoreGrid(R.mipmap.business_good,"宝贝管理");
            list.add(meStoreGrid);
            meStoreGrid = new MeStoreGrid(R.mipmap.business_order,"订单管理");
            list.add(meStoreGrid);
            meStoreGrid = new MeStoreGrid(R.mipmap.business_setting,"设置");
            list.add(meStoreGrid);
        }else {
            meStoreGrid = new MeStoreGrid(R.mipmap.business_good,"宝贝管理");
            list.add(meStoreGrid);
            meStoreGrid = new MeStoreGrid(R.mipmap.business_order,"订单管理");
            list.add(meStoreGrid);
            meStoreGrid = new MeStoreGrid(R.mipmap.business_setting,"设置");
            list.add(meStoreGrid);
        }

        adapter = new MeStoreGridAdapter(this,list);
        mestore_grid.setAdapter(adapter);

        // A tile's position has to line up with the order in which getgrid added it. For example,
        // when s is "0", position 0 opens BusinessForGoods; otherwise position 0 opens
        // BabyManagementActivity.
        mestore_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // MeFragment.s is checked again at click time to pick the same position mapping
                // that was used to build the tiles.
                if (MeFragment.s.equals("0")) {
                    if (position == 0){
                        startActivity(new Intent(BusinessActivity.this,BusinessForGoods.class));
                    }
                    if (position == 1){
                        startActivity(new Intent(BusinessActivity.this,BabyManagementActivity.class));
                    }
                    if (position == 2){
                        startActivity(new Intent(BusinessActivity.this,OrderManagementsActivity.class));
                    }
                    if (position == 3){
                        startActivity(new Intent(BusinessActivity.this,BusinessSetupShopActivity.class));
                    }
                } else {
                    if (position == 0){
                        startActivity(new Intent(BusinessActivity.this,BabyManagementActivity.class));
                    }
                    if (position == 1){
                        startActivity(new Intent(BusinessActivity.this,OrderManagementsActivity.class));
                    }
                    if (position == 2){
                        startActivity(new Intent(BusinessActivity.this,BusinessSetupShopActivity.class));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.layout_balance:
                Intent intent2 = new Intent(this, BusinessBalanceAcitivity.class);
                // If the row is tapped before the summary loads, money is still null, so the extra
                // is null.
                intent2.putExtra("money",money);
                startActivity(intent2);
                break;
            case R.id.layout_nametestify:
                startActivity(new Intent(this, BusinessRealNameActivity.class));
                break;
            case R.id.layout_storetestify:
                Intent intent = new Intent(this,BusinessRealOpenshoppActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_into_bill:
                startActivity(new Intent(this,BusinessBillActivity.class));
                break;
        }
    }


    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // A missing "data" object or missing status fields raise an exception that this catch
        // prints and swallows. Views set before that point keep their new values.
        try {
            if (flag.equals("get") && NetResult.isSuccess(this, success, object, error)) {
                JSONObject datas = JSONObject.parseObject(object).getJSONObject("data");
                mq.id(R.id.business_shop).image(datas.getString("logo"));
                mq.id(R.id.tv_mysmallshops).text( datas.getString("storename"));
                mq.id(R.id.tv_balanceprice).text( datas.getString("zijin"));
                celebriName = datas.getString("is_truename");
                celebriStore = datas.getString("is_truebusiness");
                mq.id(R.id.tv_nafalls).text(celebriName);
                mq.id(R.id.tv_falls).text(celebriStore);
                // A verified name hides the status text, shows the verified icon and label, and
                // makes the row unclickable, so the name-verification screen can't be reopened
                // from here.
                if (celebriName.equals("已认证")){
                    mq.id(R.id.img_balancerightview).visibility(View.VISIBLE);
                    mq.id(R.id.tv_nafalls).visibility(View.GONE);
                    mq.id(R.id.tv_naview).visibility(View.VISIBLE);
                    mq.id(R.id.img_balancerightfalls).visibility(View.GONE);
                    mq.id(R.id.layout_nametestify).clickable(false);
                }
                // Store verification mirrors the name case using the store row's own views.
                if (celebriStore.equals("已认证")){
                    mq.id(R.id.img_tv_storeright).visibility(View.GONE);
                    mq.id(R.id.tv_falls).visibility(View.GONE);
                    mq.id(R.id.tv_fallsview).visibility(View.VISIBLE);
                    mq.id(R.id.img_tv_storerightview).visibility(View.VISIBLE);
                    mq.id(R.id.layout_storetestify).clickable(false);
                }
                // Once both are verified, both rows are hidden outright instead of just being
                // marked.
                if (celebriName.equals("已认证") && celebriStore.equals("已认证")){
                    mq.id(R.id.layout_nametestify).visibility(View.GONE);
                    mq.id(R.id.layout_storetestify).visibility(View.GONE);
                }
                // The total is shown prefixed with the price string resource.
                mq.id(R.id.text_chengjiao).text(getResources().getString(R.string.price) + datas.getString("total"));
                // Kept for the balance row's click, which sends it to BusinessBalanceAcitivity.
                money = datas.getString("zijin");
                mq.id(R.id.text_visitors).text(datas.getString("storecount"));
                mq.id(R.id.text_dingdan).text(datas.getString("ordercount"));
                mq.id(R.id.img_business_adver).image(datas.getString("banner"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
