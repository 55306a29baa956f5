/*
 * Sets up the message screen and, only when Token.getToken returns a non-empty value, requests the
 * system message list (type "2") at start. getData tags its request "my" for type "1" and "sys"
 * for any other type. getInfo posts the saved token with flag "get". onAccessComplete parses every
 * reply as JSON but acts only on "get" replies whose success field is "1", copying is_bindordernum
 * into the static bind field.
 */
package com.fn.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.MyMessageAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.MyMessage;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.utils.SPUtils;
import com.fn.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 消息中心
 */
public class MessageActivity extends BaseActivity implements NetAccess.NetAccessListener {
    private List<MyMessage> list=new ArrayList<>();
    private MyMessage m;
    private MyMessageAdapter adapter;
    private MQuery mq;
    /**
     * Static, so the value written by onAccessComplete outlives this activity instance and can be
     * read from other classes.
     */
    public static String bind;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text("消息中心");
        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(!Token.getToken(MessageActivity.this).equals("")) {
            getData("2");  //获取系统消息
        }
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void getData(String type){
        HashMap<String,String> map=new HashMap<>();
        map.put("type",type);
        map.put("token",Token.getToken(this));
        // The flag chosen here is how onAccessComplete tells a personal-message reply from a
        // system-message reply.
        if(type.equals("1")){
            mq.request().setParams(map).setFlag("my").byPost("",this);
        }else{
            mq.request().setParams(map).setFlag("sys").byPost("",this);
        }
    }

    //获取个人信息
    private void getInfo(){
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SPUtils.getPrefString(MessageActivity.this,"token",""));
        mq.request().setParams(map).setFlag("get").byPost("",MessageActivity.this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Parsing comes before the flag check, so every reply is parsed, whatever its flag.
        JSONObject jsonObject=JSONObject.parseObject(object);
        if(flag.equals("get")&&jsonObject.getString("success").equals("1")){
            JSONObject jso=jsonObject.getJSONObject("data");
            bind=jso.getString("is_bindordernum");
        }
    }
}
