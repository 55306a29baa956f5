/*
 * Shows a change-payment-password screen with a titled top bar and the phone number from the
 * launching Intent's "phone" extra. The only wired action is get_code, which posts a
 * verification-code request for that phone. Replies reach onAccessComplete, which does nothing
 * with them.
 */
package com.fn.www.ui.person;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class ModifyPayActivity extends BaseActivity implements NetAccess.NetAccessListener,View.OnClickListener {
    private MQuery mq;
    private TextView edit;
    TopBarView topBarView;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_pay);
        topBarView= (TopBarView) findViewById(R.id.topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("修改支付密码");
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        edit = (TextView) findViewById(R.id.phone);
        edit.setText(getIntent().getStringExtra("phone"));
        mq.id(R.id.get_code).clicked(this);

    }

    @Override
    public void initView() {

    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_code:
                String username=edit.getText().toString();
                // Unlike the password and phone screens, this sends the number without the
                // isMobileNO format check.
                getCode("1", username);
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String type, String username) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("username", username);
        // The request is tagged "getcode", but onAccessComplete here takes no action on any flag.
        mq.request()
                .setParams(map)
                .setFlag("getcode")
                .byPost("https://shop.example/?mod=appapi&act=register&ctrl=getcode", this);

    }

    /**
     * 验证验证码
     */
    private void getphoneCheck(String code) {
        // Sends the given code under "captch" with the displayed phone as username, tagged
        // "phone_check".
        String phone=edit.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        map.put("captch", code);
        map.put("username", phone);
        mq.request()
                .setParams(map)
                .setFlag("phone_check")
                .byPost("https://shop.example/?mod=appapi&act=register&ctrl=checkcode", this);
    }
}
