/*
 * Binds a new phone number through three chained requests. get_code checks the typed number and
 * requests a code, and ok posts the typed code for checking. Only a passed check triggers
 * sendPhone, which posts the number with the user's token. onAccessComplete routes each reply by
 * its flag and closes the screen once the update succeeds. A countdown starts on the get_code
 * button after a code request succeeds.
 */
package com.fn.www.ui.person;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.T;
import com.fn.www.utils.TimeCountButton;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.Map;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {


    private MQuery mq;
    private EditText phone;
    private TimeCountButton time;
    private Button getCode;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_phone);
    }


    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("绑定手机号");
        mq.id(R.id.ok).clicked(this);
        phone = (EditText) findViewById(R.id.edit_phone);
        // The numeric input type brings up a number keyboard, but it does not enforce the 11-digit
        // format; isMobileNO checks that.
        phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        getCode = (Button) findViewById(R.id.get_code);
        getCode.setOnClickListener(this);
        // Built with 60000 and 1000, and bound to getCode only when a code request succeeds.
        time = new TimeCountButton(60000, 1000);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        String code;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                 // The code is read through mq from the R.id.code view rather than from a stored
                 // field.
                 code=mq.id(R.id.code).getText().toString();
                getCheck(code);
                break;
            case R.id.get_code:
                String phone_tv = phone.getText().toString();
                // Unlike the password screen, a malformed number shows a prompt instead of being
                // ignored.
                if (isMobileNO(phone_tv)) {
                    getCode("1", phone_tv);
                } else {
                    T.showMessage(ModifyPhoneActivity.this, "请输入正确的手机！");
                }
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
        mq.request()
                .setParams(map)
                .setFlag("getcode")
                .byPost("https://shop.example/?mod=appapi&act=register&ctrl=getcode", this);
    }

    private void getCheck(String code){
        // Sends the number currently in the field, so the code is checked against whatever is
        // typed when ok is pressed.
        String phonetv=phone.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        map.put("captch", code);
        map.put("username", phonetv);
        mq.request()
                .setParams(map)
                .setFlag("phone_check")
                .byPost("https://shop.example/?mod=appapi&act=register&ctrl=checkcode", this);
    }
    /**
     * Called only from the phone_check success branch, so the number is stored only after the
     * server accepts the code.
     */
    private void sendPhone(){
        String phone_tv=phone.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(ModifyPhoneActivity.this));
        map.put("phone", phone_tv);
        mq.request().setParams(map).setFlag("phone").byPost("https://shop.example/?mod=appapi&act=user&ctrl=updateUser", this);
    }


    /**
     * 验证手机号码的正则表达式
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7或8，"\\d{9}"代表后面是可以是0～9的数字，有9位。

        // "13800000000" passes and "1380000000" (ten digits) fails; null or empty input returns
        // false before matching.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("getcode")) {
            if (NetResult.isSuccess(ModifyPhoneActivity.this, success, object, error)) {
                com.alibaba.fastjson.JSONObject o=JSONObject.parseObject(object);
                T.showMessage(ModifyPhoneActivity.this,o.getString("msg") );
                time.setbutton(getCode);
                time.start();
            }
        }
        if (flag.equals("phone_check")) {
            if (NetResult.isSuccess(ModifyPhoneActivity.this, success, object, error)) {
                // The check's reply message is not shown; success goes straight to the update
                // request.
                sendPhone();
            }
        }
        if(flag.equals("phone")){
            if(NetResult.isSuccess(ModifyPhoneActivity.this,success,object,error)){
                // The screen closes silently on a successful update.
                finish();
            }
        }
    }
}
