/*
 * Asks for a nickname and posts it with the stored login token to the updateUser endpoint. onClick
 * checks the input and sends it. onAccessComplete parses the reply and closes the screen when
 * "success" is "1"; otherwise it shows the server's "msg".
 */
package com.fn.www.ui.person;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.utils.ChangToUtf8;
import com.fn.www.utils.SPUtils;
import com.fn.www.utils.T;

import java.util.HashMap;
import java.util.Map;

public class ModifyPassOkActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {


    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_passok);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("登录密码");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                // The UTF-8-converted text is used only for the emptiness check; the request below
                // sends the raw field text.
                String nick = ChangToUtf8.getUTF8XMLString(mq.id(R.id.nick_text).getText().toString());
                if (nick.equals("")) {
                    T.showMessage(ModifyPassOkActivity.this, "请输入昵称");
                    return;
                }
                Map<String, String> map = new HashMap<String, String>();
                // The token comes from SPUtils under the key "token", with an empty-string
                // default.
                map.put("token", SPUtils.getPrefString(ModifyPassOkActivity.this, "token", ""));
                map.put("nickname", mq.id(R.id.nick_text).getText().toString());
                // No flag is set, and onAccessComplete does not look at flag, so every reply lands
                // in the same handler.
                mq.request().setParams(map).byPost("https://shop.example/?act=api&ctrl=updateUser", this);
                break;
        }

    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        com.alibaba.fastjson.JSONObject o;
        try {
            // An unparseable body leaves o null, and a null result returns without any message to
            // the user.
            o=JSONObject.parseObject(object);
        } catch (JSONException e) {
            o=null;
        }
        if(o==null){
            return;
        }
        if(o.getString("success").equals("1")){
            finish();
        }else{
            T.showMessage(ModifyPassOkActivity.this,o.getString("msg"));
        }

    }
}
