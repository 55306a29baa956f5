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
import com.fn.www.adapter.CitySelectedCityAdapter;
import com.fn.www.adapter.CitySelectedProviceAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.City;
import com.fn.www.enty.Province;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.network.Urls;

import java.util.HashMap;
import java.util.List;

/**
 * City picker: provinces on the left (the first one checked, its cities loaded), the cities of the
 * checked province on the right. Tapping a city returns result 2 with extra "city" (its name);
 * CityNewActivity goes on to the city's districts instead.
 */
public class CitySelectedActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    protected MQuery mq;
    private List<Province> list;
    private List<City> list2;
    private CitySelectedProviceAdapter adapter;
    private CitySelectedCityAdapter adapter2;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_city_selected);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("选择城市");
        mq.id(R.id.back).clicked(this);
        // The listener stays on the list while the province adapter swaps in new city adapters,
        // so the tapped city is read from whatever adapter is current.
        mq.id(R.id.city_list).itemClicked(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCity((City) parent.getAdapter().getItem(position));
            }
        });
    }

    /**
     * The tapped city: returned as the result.
     */
    protected void onCity(City city) {
        Intent intent = new Intent();
        intent.putExtra("city", city.getCityName());
        setResult(2, intent);
        finish();
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<String, String>();
        mq.request().setParams(map).setFlag("province").byPost(Urls.PROVINCE, this);
    }

    private void getCity(String provinceId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ProvinceID", provinceId);
        mq.request().setParams(map).setFlag("city").showDialog(false).byPost(Urls.CITY, this);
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
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if ("province".equals(flag) && NetResult.isSuccess(this, success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), Province.class);
                adapter = new CitySelectedProviceAdapter(list, this);
                mq.id(R.id.province_list).adapter(adapter);
                if (list.size() > 0) {
                    getCity(list.get(0).getProvinceID());
                }
            }
            if ("city".equals(flag) && NetResult.isSuccess(this, success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list2 = JSON.parseArray(jsarr.toJSONString(), City.class);
                adapter2 = new CitySelectedCityAdapter(list2, this);
                mq.id(R.id.city_list).adapter(adapter2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
