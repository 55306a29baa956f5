/*
 * Shows the user's unused coupons in a list fetched from the server once the fragment's view
 * exists and is visible, with a help area that opens a web page. onCreateView inflates the layout,
 * marks it prepared, wires the views in initData and then calls lazyLoad. lazyLoad starts getData,
 * and the reply comes back in onAccessComplete under the "get" flag. The coupon type is read from
 * the fragment arguments and sent with the login token on every request.
 */
package com.fn.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.CouponsUsableAdapter;
import com.fn.www.enty.CouponsUsable;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.WebActivity;
import com.fn.www.utils.Token;
import com.fn.www.widget.LazyFragment;

import java.util.HashMap;
import java.util.List;

//未使用的优惠券
public class CouponsUsableFragment extends LazyFragment implements NetAccess.NetAccessListener {
    private View view;
    /**
     * Set true only after the layout is inflated, so a lazyLoad call before onCreateView does
     * nothing instead of touching views that do not exist yet.
     */
    private boolean isPrepared;

    private ListView listView;

    private LinearLayout ll_coupons;
    /**
     * 空布局
     */
    private LinearLayout empt_list;

    private List<CouponsUsable> list;
    private CouponsUsableAdapter adapter;

    private MQuery mq;

    private int page;
    /**
     * Chooses between the two request variants in getData; nothing in the code shown sets it to
     * true, so the variant with showDialog(false) is the one used.
     */
    private boolean is_refresh = false;
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_couponsusable, container, false);
        isPrepared = true;
        // initData must run before lazyLoad because getData needs mq and the type read from the
        // arguments.
        initData();
        //认为View已经准备就绪
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        //只有在视图已准备好且可见时才加载数据
        if (isPrepared && isVisible) {
            getData(type);
        }
    }

    public  void initData() {
        mq = new MQuery(view);


        listView = (ListView) view.findViewById(R.id.order_list);

        // The fragment must be created with an arguments bundle; its "type" string is sent to the
        // server as parameter "t".
        type = getArguments().getString("type");
        ll_coupons = (LinearLayout) view.findViewById(R.id.ll_coupos);

        empt_list = (LinearLayout) view.findViewById(R.id.empt_list);

        ll_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url","https://api.shop.example/?mod=app&act=help&ctrl=coupon");
                startActivity(intent);
            }
        });

    }

    private void getData(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(getActivity()));
        map.put("t",type);
        if (is_refresh) {
            mq.request().setParams(map).setFlag("get").byPost("https://api.shop.example/?mod=appapi&act=coupon", this);
        } else {

            mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=coupon", this);
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {

        if (flag.equals("get")) {
            // Only a reply accepted by NetResult.isSuccess is parsed; the expected shape is an
            // object whose data.list is an array of coupon objects.
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONObject jso = JSONObject.parseObject(object);
                JSONObject jso2 = jso.getJSONObject("data");
                JSONArray jsarr = jso2.getJSONArray("list");

                list = JSON.parseArray(jsarr.toJSONString(), CouponsUsable.class);

                // An empty array shows the empty layout and hides the list, but the adapter is
                // still built and set with the empty list.
                if (jsarr.size() == 0) {
                    empt_list.setVisibility(View.VISIBLE);
                    mq.id(R.id.order_list).visibility(View.GONE);
                }

                adapter = new CouponsUsableAdapter(getActivity(), list);
                listView.setAdapter(adapter);


            }
        }
    }

}
