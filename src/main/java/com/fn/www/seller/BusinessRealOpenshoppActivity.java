/*
 * Store verification form. The photo area opens TakePhotoActivity, and when it returns result 2,
 * the four static photo slots there are joined into the img string. Tapping go needs img plus a
 * non-empty name, ID number and registration number before upload posts all four. A successful
 * response opens OpenSuccessActivity for a result, and when that returns code 8 this screen closes
 * too. Every exit path here clears the static slots, because they outlive this activity.
 */
package com.fn.www.seller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.seller.open.OpenSuccessActivity;
import com.fn.www.utils.T;

import java.util.HashMap;

/**
 * 开店认证
 */

public class BusinessRealOpenshoppActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private EditText name;
    private EditText id_num;
    private EditText register_num;
    /**
     * Null until the photo screen returns result 2; after that it holds the four slot values
     * joined by commas.
     */
    private String img;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business_realopenshopp);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);

        mq.id(R.id.title).text("开店认证");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.image_openshop).clicked(this);
        mq.id(R.id.go).clicked(this);

        name = (EditText) findViewById(R.id.name);
        id_num = (EditText) findViewById(R.id.id_num);
        register_num = (EditText) findViewById(R.id.register_num);


    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Clearing the shared photo slots before closing keeps stale photos out of the
                // next visit.
                clearPhotos();
                finish();
                break;
            case R.id.image_openshop:
                Intent intent = new Intent(this, TakePhotoActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.go:
                String name_tv = name.getText().toString();
                String id_num_tv = id_num.getText().toString();
                String register_tv = register_num.getText().toString();
                // The photo check runs before the text checks, so a missing photo is reported even
                // when fields are empty.
                if (img == null){
                    T.showMessage(this, "请补全图片");
                    break;
                }
                if (!TextUtils.isEmpty(name_tv) && !TextUtils.isEmpty(id_num_tv) && !TextUtils.isEmpty(register_tv)) {
                    upload(name_tv,id_num_tv,register_tv);
                } else {
                    T.showMessage(this, "请补全信息");
                }
                break;
        }
    }

    private void upload(String name_tv, String id, String businessnum) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("truename", name_tv);
        map.put("identitycard", id);
        map.put("businessnum", businessnum);
        map.put("img", img);
        // No flag is set, and onAccessComplete doesn't check one, so any response from this
        // request is treated as the upload result.
        mq.request().setParams3(map).showDialog(false).byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=shoprz", this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            // String concatenation writes null slots as the text "null". For example, with only
            // img1 set to "a", img becomes "a,null,null,null".
            img = TakePhotoActivity.img1 + "," + TakePhotoActivity.img2 +","+TakePhotoActivity.img3+ ","+TakePhotoActivity.img4 ;
        }
        // OpenSuccessActivity returning code 8 for request 3 closes this form as well, clearing
        // the photos first.
        if (requestCode == 3 && resultCode == 8){
            clearPhotos();
            finish();
        }
    }

    private void clearPhotos() {
        TakePhotoActivity.img1 = null;
        TakePhotoActivity.img2 = null;
        TakePhotoActivity.img3 = null;
        TakePhotoActivity.img4 = null;
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(this,success,object,error)){
            Intent intent = new Intent(this,OpenSuccessActivity.class);
            // Request code 3 is what onActivityResult matches to close this form afterwards.
            startActivityForResult(intent,3);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The static photo slots are cleared whenever this screen is left, so the next visit
        // starts with no photos.
        clearPhotos();
        finish();
    }
}
