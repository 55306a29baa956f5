/*
 * Shows the user's commission totals and links to the related account screens. initView posts the
 * saved token to the commission endpoint, and onAccessComplete fills four amount views from the
 * reply's data object. The buttons close the screen, open the withdrawal web page, open the Alipay
 * account screen or open the rule page. Any exception while reading the reply shows a short
 * failure toast.
 */
package com.fn.www.distrube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.Constant;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.ui.WebActivity;
import com.fn.www.utils.Token;

import java.util.HashMap;

/**
 * 我的佣金
 */
public class CommissionActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener{

    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_commission);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.alipay).clicked(this);
        mq.id(R.id.go).clicked(this);
        mq.id(R.id.title).text("我的佣金");
        mq.id(R.id.rule).clicked(this);
    }

    @Override
    public void initView() {
        getData();
    }

    /**
     * Posts only the token, and this activity receives the reply as the listener. The request uses
     * mq, which initData creates, so initData has to run before initView.
     */
    private void getData(){
        HashMap<String,String> map=new HashMap<>();
        map.put("token", Token.getToken(this));
        mq.request().setParams(map).byPost("https://api.example/?act=fxapi&ctrl=wdyj",this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.go:
                Intent intent=new Intent(this, WebWithdrawActivity.class);
                // The withdrawal page address is the web root plus the withdrawal path, with the
                // current token appended as a query value.
                intent.putExtra("url",Constant.GetWebImageRoot()+"drawals&ctrl=withdrawal&token="+Token.getToken(this));
                startActivity(intent);
                break;
            case R.id.alipay:
                startActivity(new Intent(this,ModifyAlipayActivity.class));
                break;
            case R.id.rule:
                Intent rule=new Intent(this,WebActivity.class);
                rule.putExtra("url", "https://api.example/?mod=wap&act=help&ctrl=fenxiao");
                startActivity(rule);
                break;
        }
    }

    /**
     * Copies data.ddz_commission, success_commission, ky_commission and wjs_commission into the
     * four amount views, in that order. A reply that does not parse, or that has no data object,
     * throws into the catch. The catch only shows a toast, so views already filled keep their new
     * text.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try{
            JSONObject json= JSONObject.parseObject(object);
            JSONObject data=json.getJSONObject("data");
            mq.id(R.id.wait_money).text(data.getString("ddz_commission"));
            mq.id(R.id.success_money).text(data.getString("success_commission"));
            mq.id(R.id.freedom_money).text(data.getString("ky_commission"));
            mq.id(R.id.balance_money).text(data.getString("wjs_commission"));
        }
        catch (Exception e)
        {
            Toast.makeText(this, "佣金数据加载失败", Toast.LENGTH_SHORT).show();
        }
    }

}
