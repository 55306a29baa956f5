/*
 * Reuses the phone-binding layout to bind a QQ number: it reveals the qq view and changes the
 * input's hint. Only back has a case in onClick, and it closes the screen. Clicks on ok and
 * get_code reach onClick but match no case.
 */
package com.fn.www.ui.person;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.utils.TimeCountButton;

public class ModifyQQActivity extends BaseActivity implements View.OnClickListener {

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
        mq.id(R.id.title).text("绑定QQ");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
        mq.id(R.id.qq).visibility(View.VISIBLE);
        phone = (EditText) findViewById(R.id.edit_phone);
        // Numeric input keeps the number keyboard of the phone screen; only the hint changes to
        // ask for a QQ number.
        phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        phone.setHint("请输入要绑定的QQ号");
        getCode = (Button) findViewById(R.id.get_code);
        getCode.setOnClickListener(this);
        time = new TimeCountButton(60000, 1000);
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

        }

    }


}
