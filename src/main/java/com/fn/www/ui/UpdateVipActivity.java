/*
 * Upgrade-membership screen. initView fetches the membership tiers and shows them in a grid with
 * one tier checked, and the OK button posts the chosen tier id and payment method. The radio group
 * keeps two values in step: types ("0" or "1"), which is sent to the server, and type (1 or 2),
 * which is passed to RequestUtils. The outer id field holds the chosen tier; it is set to the
 * first tier when the list arrives and overwritten by the adapter's click handler. After a
 * successful update, a types value of "0" hands the reply's code to RequestUtils.UpdateVip, and
 * "1" shows a success toast and closes the screen.
 */
package com.fn.www.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.UpdateVip;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.RequestUtils;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description  升级会员
 */
public class UpdateVipActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private GridView gridView;
    private UpdateAdapter adapter;
    private RadioGroup radioGroup;
    private RadioButton rb_alopay, rb_balance;
    /**
     * These defaults match the first radio button: types "0" together with type 1.
     */
    private String types = "0";
    private String id;
    private int type = 1;
    private List<UpdateVip> list;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_vip);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("升级会员");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
        gridView = (GridView) findViewById(R.id.gridview);
        radioGroup = (RadioGroup) findViewById(R.id.group);
        rb_alopay = (RadioButton) findViewById(R.id.alipay_rg);
        rb_balance = (RadioButton) findViewById(R.id.wechat_rg);
        // The Alipay button gives types "0" and type 1, the other button gives types "1" and type
        // 2; a checkedId matching neither leaves both unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_alopay.getId()) {
                    types = "0";
                    type = 1;
                } else if (checkedId == rb_balance.getId()) {
                    types = "1";
                    type = 2;
                }
            }
        });
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getNewToken());
        mq.request().setFlag("get").setParams(map).byPost("https://app.example/?mod=appapi&act=vip&ctrl=upgrade", this);
    }

    /**
     * Reads id and types at tap time, so it sends the tier and payment button chosen last.
     */
    private void update() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getNewToken());
        map.put("id", id);
        map.put("type", types);
        mq.request().setFlag("update").showDialog(false).setParams(map).byPost("https://app.example/?mod=appapi&act=payment&vip&ctrl=vipRecharge", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                update();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("get") && NetResult.isSuccess(this, success, object, error)) {
            JSONObject jso = JSONObject.parseObject(object);
            JSONArray jsarr = jso.getJSONArray("data");
            list = JSON.parseArray(jsarr.toJSONString(), UpdateVip.class);
            adapter = new UpdateAdapter(list, this);
            gridView.setAdapter(adapter);
            // An empty list leaves id unchanged; otherwise the first tier becomes the selection,
            // matching the adapter's pre-checked row 0.
            if (list.size() != 0) {
                id = list.get(0).getId();
            }
        }
        if (flag.equals("update") && NetResult.isSuccess(this, success, object, error)) {
            if (types == "0") {
                JSONObject jsObj = JSONObject.parseObject(object);
                JSONObject data = jsObj.getJSONObject("data");
                // The reply's data.code and the numeric type (1 for this button) are handed to
                // RequestUtils, whose UpdateVip call takes it from there.
                RequestUtils requestUtils = new RequestUtils(this, data.getString("code"), type);
                requestUtils.UpdateVip();
            } else if (types == "1") {
                T.showMessage(this, "升级成功！");
                finish();
            }
        }
    }

    public class UpdateAdapter extends BaseAdapter {
        List<UpdateVip> list;
        Activity activit;

        /**
         * Maps each row position to its checked state; getView shows a row checked only when its
         * entry is true, and a click leaves exactly one entry true.
         */
        private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

        public UpdateAdapter(List<UpdateVip> list, Activity activit) {
            this.list = list;
            this.activit = activit;
            configCheckMap(false);
        }

        //除第一项选中外，其余选项初始化为传入的状态
        public void configCheckMap(boolean bool) {
            // The loop starts at 1 and position 0 is then forced to true, so row 0 is checked
            // whatever bool is; an empty list still gets the key 0.
            for (int i = 1; i < list.size(); i++) {
                isCheckMap.put(i, bool);
            }
            isCheckMap.put(0, true);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(activit).inflate(R.layout.item_update_vip, parent, false);
                holder = new ViewHolder();
                holder.name = (RadioButton) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // configCheckMap gives every position below getCount a key, so this lookup finds an
            // entry for each row in the list.
            if (isCheckMap.get(position)) {
                holder.name.setChecked(true);
            } else {
                holder.name.setChecked(false);
            }

            holder.name.setText(list.get(position).getPrice() + "元" + "\n" + list.get(position).getVipname());
            // A new listener is set on every bind and captures this row's final position, so a
            // recycled view reports the row it currently shows.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Iterator iter = isCheckMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        entry.setValue(false);
                    }
                    isCheckMap.put(position, true);
                    // Writes the activity's id, which update() sends; notifyDataSetChanged redraws
                    // all rows so the previously checked one clears.
                    id = list.get(position).getId();
                    notifyDataSetChanged();
                }
            });


            return convertView;
        }

        class ViewHolder {
            RadioButton name;
        }

    }
}
