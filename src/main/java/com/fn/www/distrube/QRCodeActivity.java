/*
 * Shows the signed-in member's QR code image. After the layout is set and the title and back
 * button are wired, initView posts the stored token once. The reply callback then loads the image
 * from data.qrcode into the qr_img view. The back button only finishes the screen. Nothing is
 * retried or cached, so a failed request leaves the image view as the layout draws it.
 */
package com.fn.www.distrube;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.util.HashMap;

/**
 * 我的二维码: the member's promotion QR code image (Urls.dis_qr, data.qrcode).
 */
public class QRCodeActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qrcode);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("我的二维码");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        getData();
    }

    /**
     * The token is the only parameter, and the reply goes to onAccessComplete below.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        mq.request().setParams(map).byPost("https://api.example/?act=fxapi&ctrl=qrcode", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (NetResult.isSuccess(this, success, object, error)) {
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                // A reply without data makes getJSONObject return null, so this line throws and
                // the catch below leaves the image unchanged.
                mq.id(R.id.qr_img).image(data.getString("qrcode"));
            }
        } catch (Exception e) {

        }
    }
}
