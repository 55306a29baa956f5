/*
 * Lets the user bind an Alipay account. The hint text is shown in two sizes. The ok button checks
 * the account and real-name fields, then posts valid input with the stored token to the user
 * update endpoint. A reply whose success field is "1" closes the screen, any other parsed reply
 * shows its msg, and a reply that does not parse is ignored.
 */
package com.fn.www.distrube;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.utils.SPUtils;

import java.util.HashMap;

/**
 * 修改支付宝
 */
public class ModifyAlipayActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private TextView alipay_tv;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_alipay);
    }

    String hint;
    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text("设置支付宝");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);

        alipay_tv=(TextView)findViewById(R.id.alipay_text);

        // Html.fromHtml turns the font tag into a color span and drops the tag text. The span
        // offsets below therefore count only the characters that are shown.
        hint="请输入正确的支付宝账号，错误的账号将收不到返利！  <font color='#F53E7B'>支付宝只能绑定一次，如要更改请联系客服</font>";
        SpannableString builder=new SpannableString(Html.fromHtml(hint));
        // AbsoluteSizeSpan sizes are in pixels. Characters 0 to 23 show at 32px and characters 24
        // to 43 at 24px, because each range end is exclusive.
        builder.setSpan(new AbsoluteSizeSpan(32),0,24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(24),24,44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alipay_tv.setText(builder);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ok:
                String alipay=mq.id(R.id.alipay_tv).getText().toString();
                String name=mq.id(R.id.alipay_name).getText().toString();
                // The account must not be empty and the name must have at least two characters. A
                // one-character name, for example, gets a toast and nothing is sent.
                if(alipay==null||alipay.length()==0){
                    Toast.makeText(this,"请输入支付宝账号",Toast.LENGTH_SHORT).show();
                }
                else if(name.length()<2){
                    Toast.makeText(this,"请输入正确的姓名",Toast.LENGTH_SHORT).show();
                }
                else{
                    HashMap<String, String> map = new HashMap<>();
                    map.put("zfb_au", alipay);
                    map.put("realname",name);
                    // Unlike the other screens, this one reads the token straight from preferences
                    // under the key "token".
                    map.put("token", SPUtils.getPrefString(this,"token",""));
                    mq.request().setParams(map).byPost("https://api.example/?act=api&ctrl=updateUser", this);
                }
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        JSONObject json;
        try {
            json=JSONObject.parseObject(object);
        } catch (JSONException e) {
            json=null;
        }
        // A parse failure leaves json null, so the screen stays open and shows no message.
        if(json==null)
        {
            return;
        }
        if("1".equals(json.getString("success")))
        {
            finish();
        }
        else
        {
            Toast.makeText(this,json.getString("msg"),Toast.LENGTH_SHORT).show();
        }
    }
}
