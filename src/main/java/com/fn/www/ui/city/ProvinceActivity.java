/*
 * Lets the user pick a province as the first step of an address picker. initView posts a request
 * with no parameters, and onAccessComplete parses the reply's "data" array into Province items,
 * binds them to the list and opens CityActivity with request code 2 when an item is tapped. When
 * that activity returns result code 6, the four address extras are copied onto a new Intent and
 * returned to this screen's caller with result code 7, and this screen closes. mq is created in
 * initData, so initData must run before initView sends the request.
 */
package com.fn.www.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.ProvinceAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Province;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import java.util.HashMap;
import java.util.List;

public class ProvinceActivity extends BaseActivity implements
        View.OnClickListener, NetAccess.NetAccessListener {

    private ProvinceAdapter adapter;
    private MQuery mq;
    /**
     * Holds the parsed provinces; the click handler indexes it by position, which lines up because
     * this list has no header rows.
     */
    private List<Province> list;
    /**
     * Filled from the CityActivity result only to be forwarded to this screen's caller; nothing
     * else reads them.
     */
    private String ProvinceID, CityID, DistritID;
    private String area;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_province);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("选择省份");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<String, String>();
        mq.request().setParams(map)
                .byPost("https://api.shop.example/?mod=appapi&act=city&ctrl=getProvince", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    @Override
    public void onAccessComplete(boolean ok, String object, VolleyError error,
                                 String flag) {
        // Only a successful reply builds the list; on failure the list view gets no adapter and no
        // click handler.
        if (NetResult.isSuccess(this, ok, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray(
                    "data");
            list = JSON.parseArray(jsarr.toJSONString(), Province.class);

            adapter = new ProvinceAdapter(list, this);
            mq.id(R.id.province_list).adapter(adapter)
                    .itemClicked(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            Intent intent = new Intent(ProvinceActivity.this,
                                    CityActivity.class);
                            intent.putExtra("id", list.get(position)
                                    .getProvinceID());
                            intent.putExtra("province", list.get(position)
                                    .getProvinceName());
                            // Request code 2 is the value onActivityResult checks to recognise the
                            // city picker's reply.
                            startActivityForResult(intent, 2);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, for example the user backing out of CityActivity,
        // leaves this screen open with no result set.
        if (requestCode == 2 && resultCode == 6) {
            ProvinceID = data.getStringExtra("provinceId");
            CityID = data.getStringExtra("cityId");
            DistritID = data.getStringExtra("areaId");
            area = data.getStringExtra("address");
            Intent intent = new Intent();
            intent.putExtra("address", area);
            intent.putExtra("provinceId", ProvinceID);
            intent.putExtra("cityId", CityID);
            intent.putExtra("areaId", DistritID);
            setResult(7, intent);
            finish();
        }
    }

}
