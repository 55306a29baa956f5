/*
 * Loads one service record by the "id" intent extra and shows it through a data-bound layout that
 * includes an image. The header gets a title and a visible "修改" right button. Listeners are wired
 * in createActivity and the request is sent from initView.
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
import com.fn.www.databinding.ActivityServiceDetailBinding;
import com.fn.www.enty.Help;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.ImageUtils;

import java.util.HashMap;

public class ServiceDetailActivity extends BaseActivity implements NetAccess.NetAccessListener, View.OnClickListener {

    private MQuery mq;
    ActivityServiceDetailBinding binding;
    private String id;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        binding=DataBindingUtil.setContentView(this,R.layout.activity_service_detail);
        // Listeners are attached right after inflation, the first point at which binding is
        // non-null.
        binding.back.setOnClickListener(this);
        binding.right.setOnClickListener(this);
    }

    @Override
    public void initData() {
        id=getIntent().getStringExtra("id");
        binding.title.setText("服务详情");
        binding.right.setText("修改");
        binding.right.setVisibility(View.VISIBLE);
        // mq must exist before initView calls getData.
        mq=new MQuery(this);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData(){
        HashMap<String,String> map=new HashMap<>();
        map.put("id",id);
        // No flag is set because this is the screen's only request, so onAccessComplete treats
        // every callback as the detail response.
        mq.request().setParams(map).byPost("https://api.example/?mod=appapi&act=server&ctrl=serverdetail",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // If NetResult.isSuccess rejects the result, nothing is bound and the views keep their
        // layout defaults.
        if(NetResult.isSuccess(this,success,object,error)){
            JSONObject json= JSONObject.parseObject(object);
            // The "data" object is re-serialised and parsed into Help, whose fields drive the
            // binding and the image URL.
            JSONObject body= json.getJSONObject("data");
            Help help= JSON.parseObject(body.toJSONString(),Help.class);
            binding.setHelp(help);
            ImageUtils.setImage(this,help.getImage(),binding.img);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case here.
        switch (v.getId()){
            case R.id.back:finish();break;
        }
    }
}
