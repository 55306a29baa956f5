/*
 * Lists the user's own items, loading them with the user's token when first shown and again each
 * time the screen restarts. Each reply's data array replaces list and a new MyNeedsAdapter, and
 * tapping a row opens the screen from detail() with that row's id. detail() and url() are the
 * hooks a subclass overrides to reuse the same list, adapter and reload for another kind of item,
 * and mq is protected so a subclass can set its own title after super.initData().
 */
package com.fn.www.ui.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Help;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.network.Urls;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * The needs the user has posted. A row opens NeedsDetailActivity with its "id", where the need can
 * be deleted; the list reloads when the user comes back. MyServiceActivity lists the user's
 * services the same way.
 */
public class MyNeedsAcitivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    protected MQuery mq;
    private ListView listView;
    /**
     * Replaced by each successful reply and handed to the adapter built from it, so a tapped
     * position indexes the row shown.
     */
    private List<Help> list;
    private MyNeedsAdapter adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.layout_listview_with_title);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("我的需求");
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // MyNeedsAcitivity.this is needed because this here is the listener; detail()
                // dispatches to a subclass override.
                Intent intent = new Intent(MyNeedsAcitivity.this, detail());
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        getData();
    }

    /**
     * Runs only when a stopped screen comes back, not on first creation, so the load in initView
     * is not repeated at start.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // A row deleted or added meanwhile (in the detail or the publish screen) shows in the
        // reloaded list.
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        // url() is called for each request, so a subclass's address is used for the first load and
        // for every reload.
        mq.request().setFlag("get").setParams(map).showDialog(false).byPost(url(), this);
    }

    /**
     * The screen a row opens.
     */
    protected Class<?> detail() {
        return NeedsDetailActivity.class;
    }

    /**
     * Where the list is asked for.
     */
    protected String url() {
        return Urls.MYNEEDS;
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // A failed reply changes nothing, so a failed reload leaves the old rows on screen.
        if (flag.equals("get") && NetResult.isSuccess(this, success, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            list = JSON.parseArray(jsarr.toJSONString(), Help.class);
            // A fresh adapter for each reply makes the view read the new list instead of the one
            // it had.
            adapter = new MyNeedsAdapter(list, this);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * One row per need or service: title, content and time.
     */
    public class MyNeedsAdapter extends BaseAdapter {
        List<Help> list;
        Activity activity;
        ViewHolder holder;

        public MyNeedsAdapter(List<Help> list, Activity activity) {
            this.list = list;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Only a new row view is inflated and searched; a recycled one brings its holder in
            // its tag, so findViewById runs once per row view.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_my_help, viewGroup, false);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.content = (TextView) view.findViewById(R.id.content);
                holder.time = (TextView) view.findViewById(R.id.time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Texts are set on every call because a recycled view still shows the row it had
            // before.
            holder.title.setText(list.get(i).getTitle());
            holder.content.setText(list.get(i).getContent());
            holder.time.setText(list.get(i).getTime());
            return view;
        }

        class ViewHolder {
            TextView title;
            TextView content;
            TextView time;
        }
    }
}
