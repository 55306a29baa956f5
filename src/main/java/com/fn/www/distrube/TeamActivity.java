/*
 * Lists the members who joined under the signed-in member. initData builds a ListView whose
 * TeamAdapter reads the same list object the activity fills, and initView posts the token once.
 * onAccessComplete rebuilds that list from data, refreshes the adapter, writes the member count
 * and toggles the empty view. Each row shows a head image through Glide, the nickname and a join
 * time formatted from unix seconds. Only the back button is handled, and it closes the screen.
 */
package com.fn.www.distrube;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.HashMap;

/**
 * 我的团队: the members who joined through this member (Urls.dis_team), each with head image,
 * nickname and join time.
 */
public class TeamActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private ListView listview;
    /**
     * Shared with TeamAdapter by reference, so a refresh only needs to clear and refill this list
     * and then call notifyDataSetChanged. Assigning a new list to this field would leave the
     * adapter showing the old one.
     */
    private List<JSONObject> list = new ArrayList<>();
    private TeamAdapter adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_team);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("我的团队");
        mq.id(R.id.back).clicked(this);
        listview = (ListView) findViewById(R.id.team_list);
        adapter = new TeamAdapter(this, list);
        listview.setAdapter(adapter);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        // Only the token is sent, with no page parameter, and the screen makes no further request
        // after this one.
        mq.request().setParams(map).byPost("https://api.example/?act=fxapi&ctrl=qdcy", this);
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
            if (NetResult.isSuccess(this, success, object, error)) {
                Object data = JSONObject.parseObject(object).get("data");
                // Any data that is not an array, such as null or an object, counts as no members:
                // the list is cleared, the count reads 0 and the empty view appears.
                JSONArray jsarr = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
                list.clear();
                for (int i = 0; i < jsarr.size(); i++) {
                    list.add(jsarr.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
                // For example, three rows give 团队成员：3人.
                mq.id(R.id.team_count).text("团队成员：" + list.size() + "人");
                mq.id(R.id.team_empty).visibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {

        }
    }

    class TeamAdapter extends BaseAdapter {
        Activity activity;
        List<JSONObject> list;
        /**
         * One holder field is reused by every getView call and reassigned before use, so it only
         * points at the row being bound.
         */
        ViewHolder holder;

        public TeamAdapter(Activity activity, List<JSONObject> list) {
            this.activity = activity;
            this.list = list;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row carries its holder in its tag, so the findViewById lookups run only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_team, parent, false);
                holder.head = (ImageView) convertView.findViewById(R.id.head_img);
                holder.name = (TextView) convertView.findViewById(R.id.nick_name);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject item = list.get(position);
            // dontAnimate stops Glide from animating the image each time a recycled row is
            // rebound.
            Glide.with(activity).load(item.getString("head_img")).dontAnimate().into(holder.head);
            holder.name.setText(item.getString("nickname"));
            // A missing or non-numeric createDate makes parseLong throw, and the catch blanks the
            // text so a recycled row never keeps another member's time. The seconds are multiplied
            // by 1000 because Date takes milliseconds, so 90 becomes 90000.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // createDate holds unix seconds as text.
                holder.time.setText("加入时间：" + sdf.format(new Date(Long.parseLong(item.getString("createDate")) * 1000L)));
            } catch (Exception e) {
                holder.time.setText("");
            }
            return convertView;
        }

        class ViewHolder {
            ImageView head;
            TextView name;
            TextView time;
        }
    }
}
