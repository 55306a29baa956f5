/*
 * Shows one demand record, chosen by the "id" intent extra, and lets the user delete it after
 * confirming in a popup. getData and delete both post through the same MQuery with the login
 * token. They tag their requests "get" and "delete", so the single onAccessComplete callback can
 * tell the two responses apart. The fields id, mq, binding and pop are shared across the click
 * handlers and the network callback.
 */
package com.fn.www.ui.help;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.databinding.ActivityNeedsDetailBinding;
import com.fn.www.enty.Help;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.ImageUtils;
import com.fn.www.utils.PopupWindowDetete;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;

public class NeedsDetailActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    /**
     * Created in initData, so getData and delete only work once initData has run.
     */
    private MQuery mq;
    private String id;
    private ActivityNeedsDetailBinding binding;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        binding= DataBindingUtil.setContentView(this, R.layout.activity_needs_detail);
    }

    @Override
    public void initData() {
        // binding is dereferenced here, so createActivity must already have inflated the layout.
        mq=new MQuery(NeedsDetailActivity.this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("需求详情");
        // The same id is sent as "id" to the detail endpoint and as "ids" to the delete endpoint.
        id=getIntent().getStringExtra("id");
        binding.delete.setOnClickListener(this);
        binding.modify.setOnClickListener(this);
    }
    @Override
    public void initView() {
        getData();
    }

    private void getData(){
        HashMap<String,String> map=new HashMap<>();
        map.put("id",id);
        map.put("token", Token.getToken(NeedsDetailActivity.this));
        // The "get" flag routes this response to the branch of onAccessComplete that binds the
        // record.
        mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://api.example/?mod=appapi&act=server&ctrl=demanddetail",this);

    }
/**
 * Assigned in onClick each time delete is tapped and dismissed in itemsOnClick, which relies on
 * onClick having set it first.
 */
PopupWindowDetete pop;
    private void delete(){
        HashMap<String,String> map=new HashMap<>();
        map.put("ids",id);
        map.put("token",Token.getToken(this));
        mq.request().setParams(map).setFlag("delete").showDialog(false).byPost("https://api.example/?mod=appapi&act=server&ctrl=deldemand",NeedsDetailActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping delete only opens the confirmation popup; the request is sent later, from
            // itemsOnClick.
            case R.id.delete:pop=new PopupWindowDetete(this,itemsOnClick);break;
            case R.id.back:finish();break;
        }
    }
    // Handles the confirm popup: deletes the demand only when "ok" is pressed
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Dismissed before the switch, so any popup button closes it, and only ok goes on to
            // delete.
            pop.dismiss();
            switch (v.getId()) {
                case R.id.ok:
                    delete();break;
            }
        }
    };

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if(flag.equals("get")){
            if(NetResult.isSuccess(this,success,object,error)){
                // The response's top-level "data" object is turned into a Help through a JSON
                // string round trip. That Help then feeds the data-bound layout and both image
                // views.
                JSONObject json= JSONObject.parseObject(object);
              JSONObject body= json.getJSONObject("data");
                Help help= JSON.parseObject(body.toJSONString(),Help.class);
                binding.setHelp(help);
                ImageUtils.setImage(this,help.getHead_img(),binding.img);
                ImageUtils.setImage(this,help.getImage(),binding.temp);
            }
        }
        // Each request carries exactly one flag, so at most one of these two branches runs per
        // callback.
        if(flag.equals("delete")){
            if(NetResult.isSuccess(this,success,object,error)){
                // On a successful delete the screen closes after the toast, because the record it
                // showed no longer exists.
                T.showMessage(NeedsDetailActivity.this,"删除成功!");
                finish();
            }
        }
    }
}
