/*
 * Real-name verification form. Tapping start_validation checks that a name is entered and that the
 * ID number matches a 15- or 18-character pattern. It then opens IdentityCheckActivity with the
 * name and ID as the "name" and "id" extras. back closes the screen, and back_hone opens a new
 * BusinessActivity and closes this one. This screen issues no request, so its network callback
 * does nothing.
 */
package com.fn.www.seller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.utils.T;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实名认证
 */

public class BusinessRealNameActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private String name;
    private String idcar;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business_realname);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);

        mq.id(R.id.title).text("实名认证");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.start_validation).clicked(this);
        mq.id(R.id.image_namecheck).clicked(this);
        mq.id(R.id.back_hone).clicked(this);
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
            case R.id.start_validation:
                // Both values are read before validation; the checks below read the same fields
                // again.
                name = mq.id(R.id.ed_yanzname).getText();
                idcar = mq.id(R.id.ed_yanzidcar).getText();
                // The name check comes first, so an empty name is reported even when the ID is
                // empty too.
                if (TextUtils.isEmpty(String.valueOf(mq.id(R.id.ed_yanzname).getText()))) {
                    T.showMessage(this, "请填写真实姓名");

                } else {
                    // The pattern matches 14 digits plus one digit or letter (15 characters) or 17
                    // digits plus one (18 characters). matches() needs the whole input to fit, so
                    // a 16-character entry fails both alternatives.
                    String idcars = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
                    Pattern p = Pattern.compile(idcars);
                    Matcher m = p.matcher(mq.id(R.id.ed_yanzidcar).getText());
                    // Emptiness is tested before the pattern so that empty input gets the "fill
                    // in" message, not the format message.
                    if (TextUtils.isEmpty(String.valueOf(mq.id(R.id.ed_yanzidcar).getText()))) {
                        T.showMessage(this, "请填写身份号码");
                    } else if (!m.matches()) {
                        T.showMessage(this, "身份号码格式不正确");
                    } else {
                        Intent intent = new Intent(this, IdentityCheckActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("id", idcar);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.back_hone:
                // Opens a new seller center and closes this form rather than just going back.
                startActivity(new Intent(this,BusinessActivity.class));
                finish();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {

    }
}
