package com.fn.www.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.AreaAdapter;
import com.fn.www.enty.Area;
import com.fn.www.enty.City;
import com.fn.www.fragment.HomeFragment;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetResult;
import com.fn.www.network.Urls;

import java.util.HashMap;
import java.util.List;

/**
 * The place chooser of the home tab: province, then city (as CitySelectedActivity picks them),
 * then district. The district list starts with "全城" (the whole city). The choice is written to
 * HomeFragment.city, district and is_city (true when only a city was chosen, district then ""),
 * and the screen returns result 2 with extra "city".
 * <p>
 * Names are stored without their last "市", "区" or "县", the form HomeFragment keeps for a
 * located place, so the two compare equal.
 */
public class CityNewActivity extends CitySelectedActivity {
    private List<Area> list3;
    private ListView district_list;
    /**
     * The city whose districts are shown.
     */
    private String chooseCity;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_city_new);
    }

    @Override
    public void initData() {
        super.initData();
        district_list = (ListView) findViewById(R.id.district_list);
        // Header before any adapter: position 0 of the district list is the whole city.
        View header = LayoutInflater.from(this).inflate(R.layout.item_city_selected, district_list, false);
        new MQuery(header).id(R.id.city_tv).text("全城");
        district_list.addHeaderView(header);
        district_list.setVisibility(View.GONE);
        district_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    choose(chooseCity, "", true);
                } else {
                    Area area = (Area) parent.getAdapter().getItem(position);
                    choose(chooseCity, area.getDistrictName(), false);
                }
            }
        });
    }

    /**
     * The tapped city: its districts are asked for.
     */
    @Override
    protected void onCity(City city) {
        chooseCity = city.getCityName();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("CityID", city.getCityID());
        mq.request().setParams(map).setFlag("district").showDialog(false).byPost(Urls.AREA, this);
    }

    private void choose(String city, String district, boolean isCity) {
        HomeFragment.city = trim(city);
        HomeFragment.district = trim(district);
        HomeFragment.is_city = isCity;
        Intent intent = new Intent();
        intent.putExtra("city", isCity ? HomeFragment.city : HomeFragment.district);
        setResult(2, intent);
        finish();
    }

    /**
     * "深圳市" becomes "深圳", "南山区" becomes "南山"; two-character names stay as they are.
     */
    private static String trim(String name) {
        if (name == null) {
            return "";
        }
        if (name.length() > 2 && (name.endsWith("市") || name.endsWith("区") || name.endsWith("县"))) {
            return name.substring(0, name.length() - 1);
        }
        return name;
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        super.onAccessComplete(success, object, error, flag);
        try {
            if ("district".equals(flag) && NetResult.isSuccess(this, success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list3 = JSON.parseArray(jsarr.toJSONString(), Area.class);
                district_list.setAdapter(new AreaAdapter(list3, this));
                district_list.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
