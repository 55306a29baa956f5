/*
 * Shows the distribution center. initView posts the token to the center endpoint, and the reply's
 * data object fills the nickname, avatar, total commission, withdrawable amount and promotion id.
 * Buttons and the avatar open the commission, detail, income, team, order, QR code and withdrawal
 * screens, or close this one. The reply is read only when NetResult.isSuccess returns true.
 * Exceptions while reading are printed, and the screen keeps whatever was already set.
 */
package com.fn.www.distrube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.util.HashMap;

/**
 * 分销中心
 */
public class DistributionActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private ImageView img;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_distribution);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("分销中心");
        mq.id(R.id.shouyi).clicked(this);
        mq.id(R.id.team).clicked(this);
        mq.id(R.id.order).clicked(this);
        mq.id(R.id.qr_code).clicked(this);
        mq.id(R.id.detail).clicked(this);
        mq.id(R.id.money).clicked(this);
        mq.id(R.id.withdraw).clicked(this);

        // img is kept as a field because the reply handler loads the avatar into it with Glide.
        // Tapping it also opens the commission screen.
        img=(ImageView) findViewById(R.id.img);
        img.setOnClickListener(this);
    }

    @Override
    public void initView() {
        getData();
    }
    private void getData(){
        HashMap<String,String> map=new HashMap<>();
        map.put("token", Token.getToken(this));
        mq.request().setParams(map).byPost("https://api.example/?act=fxapi&ctrl=fxzx",this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.money://分销中心里的可提现
                startActivity(new Intent(this,CommissionActivity.class));
                break;
            case R.id.detail:
                startActivity(new Intent(this,MyCommissionActivity.class));
                break;
            case R.id.shouyi:
                startActivity(new Intent(this,IncomeActivity.class));
                break;
            case R.id.team:
                startActivity(new Intent(this,TeamActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.order:
                startActivity(new Intent(this,DistrubuteOrderActivity.class));
                break;
            case R.id.qr_code:
                startActivity(new Intent(this,QRCodeActivity.class));
                break;
            case R.id.withdraw:
                // The withdrawal page opens at a fixed address with no token added. The address
                // CommissionActivity builds carries the token.
                Intent intent=new Intent(this,WebWithdrawActivity.class);
                intent.putExtra("url","https://api.example/?mod=wap&act=sellStop&ctrl=Withdraw");
                startActivity(intent);
                break;
            // Tapping the avatar opens the same commission screen as the amount view does.
            case R.id.img:
                startActivity(new Intent(this,CommissionActivity.class));
                break;
        }

    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if(NetResult.isSuccess(this, success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                JSONObject data = json.getJSONObject("data");
                mq.id(R.id.nick_name).text(data.getString("nickname"));
                // dontAnimate shows the avatar without a transition. img is set in initData, so
                // initData must run before this reply is handled.
                Glide.with(this).load(data.getString("head_img")).dontAnimate().into(img);
                // The total commission gets a label and a unit around it. The money view gets the
                // bare commission value, and that same view opens CommissionActivity when tapped.
                mq.id(R.id.yongjin).text("累计佣金："+data.getString("lj_commission")+"元");
                mq.id(R.id.money).text(data.getString("commission"));
                mq.id(R.id.time).text("我的推广id:"+data.getString("tid"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
