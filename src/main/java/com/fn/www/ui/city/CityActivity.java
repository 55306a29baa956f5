/*
 * Lets the user pick a city within a province: it posts the province id from the intent and lists
 * the returned cities. A tap opens AreaActivity with request code 3, passing the city id and name
 * along with the province name and id it received. When AreaActivity answers with code 4, the
 * address and the three ids are repacked under the same keys and returned to this screen's caller
 * with code 6, and this screen closes. The caller therefore gets one result covering province,
 * city and district.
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
import com.fn.www.adapter.CityAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.City;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityActivity extends BaseActivity implements
        View.OnClickListener, NetAccess.NetAccessListener{
    private MQuery mq;
    private List<City> list;
    private String id;
    private String area;
    private String ProvinceID,CityID,DistritID;
    private CityAdapter adapter;
    @Override
    public void createActivity(Bundle bundle) {
        setContentView(R.layout.activity_province);

    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        // The "id" extra holds the province id; it is posted as ProvinceID and later forwarded to
        // AreaActivity as provinceId.
        id = getIntent().getStringExtra("id");
        mq.id(R.id.title).text("选择城市");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ProvinceID", id);
        mq.request().setParams(map)
                .byPost("https://api.shop.example/?mod=appapi&act=city&ctrl=getCity", this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object,
                                 VolleyError error, String msg) {
        // Only a response that NetResult accepts is parsed; on failure no adapter or click
        // listener is attached.
        if(NetResult.isSuccess(this, isSuccess, object, error)){
            JSONObject json = JSONObject.parseObject(object);
            JSONArray jsarr = json.getJSONArray("data");
            list = (ArrayList<City>)JSON.parseArray(jsarr.toJSONString(), City.class);
            adapter = new CityAdapter(list, this);
            // The click listener is registered only after the data arrives, so list is already
            // filled whenever a tap reads it.
            mq.id(R.id.province_list).adapter(adapter).itemClicked(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent(CityActivity.this,AreaActivity.class);
                    // The key "id" is reused for the city id, which AreaActivity posts as CityID
                    // and returns as cityId.
                    intent.putExtra("id", list.get(position).getCityID());
                    intent.putExtra("city", list.get(position).getCityName());
                    intent.putExtra("province", getIntent().getStringExtra("province"));
                    intent.putExtra("provinceId", getIntent().getStringExtra("id"));
                    // Request code 3 lets onActivityResult tell this pick apart from other
                    // results.
                    startActivityForResult(intent, 3);
                }
            });
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. If AreaActivity closes through its back button, no result is set
        // and Android reports RESULT_CANCELED, so this screen stays open for another pick.
        if(requestCode == 3 && resultCode == 4 ){
            ProvinceID = data.getStringExtra("provinceId");
            CityID = data.getStringExtra("cityId");
            DistritID = data.getStringExtra("areaId");
            area = data.getStringExtra("address");
            Intent intent = new Intent();
            intent.putExtra("address",area);
            intent.putExtra("provinceId",ProvinceID);
            intent.putExtra("cityId",CityID);
            intent.putExtra("areaId",DistritID);
            // Code 6 is what this screen's own caller receives, with the same four keys
            // AreaActivity produced.
            setResult(6,intent);
            finish();
        }
    }

}
