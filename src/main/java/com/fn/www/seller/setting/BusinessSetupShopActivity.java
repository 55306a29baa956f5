/*
 * Shows and edits a seller's shop settings. initView posts a "get" request, and its branch in
 * onAccessComplete fills the logo, name, introduction, both addresses, the open and nearby
 * switches and the deposit label from the response's data object, then makes the rows clickable.
 * Row clicks either open an editor screen with request code 1 or 5 or post a switch change under
 * the "open" flag. onActivityResult writes back what those screens return through result codes 2
 * to 5. A picked or captured photo is scaled, turned into a string by PhotoEditor and posted as
 * the new logo.
 */
package com.fn.www.seller.setting;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.seller.HelpFeedbackActivity;
import com.fn.www.ui.person.AddressManagerActivity;
import com.fn.www.utils.PhotoEditor;
import com.fn.www.utils.PopPhotoUtils;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 商家设置小店
 */

public class BusinessSetupShopActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private Uri uri;
    private Bitmap bm;
    /**
     * Image string built from the scaled bitmap in onActivityResult and sent by upload as the
     * "image" parameter.
     */
    private String newpic;
    /**
     * Latest store name and introduction, first from the load response, later from the editor
     * results; each is passed to its editor as an extra.
     */
    private String name;
    private String induct;
    /**
     * Message flags read from the load response, passed to MessageSetActivity, and replaced by
     * what it returns under result code 5.
     */
    private String goodsInfo;
    private String orderInfo;

    /**
     * onActivityResult treats request code 3 as a picked image and 4 as a camera capture.
     */
    private final int IMAGE_GODE = 3;
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 4;
    private CheckBox open_check;// 开店
    private CheckBox near;//附近推荐


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setupshop);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("店铺设置");
        mq.id(R.id.back).clicked(this);

        // The two switches get click handlers at once, while the other rows are wired only in
        // onAccessComplete after a successful load.
        open_check=(CheckBox) findViewById(R.id.cbwnb);
        open_check.setOnClickListener(this);
        near=(CheckBox) findViewById(R.id.cbanv);
        near.setOnClickListener(this);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData(){
        HashMap<String,String>  map=new HashMap<>();
        // The parameter map is empty; the "get" flag sends the reply to the loading branch of
        // onAccessComplete.
        mq.request().setParams3(map).
                setFlag("get").byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=shopSet",this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            // This row is clickable only after a successful load; the PopPhotoUtils instance is
            // not kept.
            case R.id.ly:
                new PopPhotoUtils(BusinessSetupShopActivity.this);
                break;
            case R.id.linear_setshopname:
                // Both editors use request code 1; onActivityResult tells them apart by result
                // code, 2 for a new name and 3 for a new introduction.
                intent = new Intent(this, ModifyStoreNmaeActivity.class);
                intent.putExtra("name", name);
                startActivityForResult(intent, 1);
                break;
            case R.id.linear_shopintroduced:
                intent = new Intent(this, ShopIntroduceActivity.class);
                intent.putExtra("induct", induct);
                startActivityForResult(intent, 1);
                break;
            case R.id.linear_shipaddress://发货地址
                intent = new Intent(this, AddressManagerActivity.class);
                // return_type "0" is sent for shipping and "1" for returns; these use
                // startActivity, so no result updates the address labels here.
                intent.putExtra("return_type", "0");
                startActivity(intent);
                break;
            case R.id.linear_returnaddress://退货地址
                intent = new Intent(this, AddressManagerActivity.class);
                intent.putExtra("return_type", "1");
                startActivity(intent);
                break;
            case R.id.cbwnb:
                // onClick runs after the box has toggled, so isChecked is the new state: checked
                // sends "1", unchecked "0". The box is not changed back here if the request fails.
                if(open_check.isChecked()){//开店
                    Check("1");
                }else{//关店
                    Check("0");
                }
                break;
            case R.id.cbanv:
                if (near.isChecked()){//开启
                    isNear("1");
                }else {//关闭
                    isNear("0");
                }
                break;
            case R.id.linear_messageset:
                intent=new Intent(this,MessageSetActivity.class);
                intent.putExtra("goodsInfo",goodsInfo);
                intent.putExtra("orderInfo",orderInfo);
                // Request code 5 pairs with result code 5, which MessageSetActivity sets when it
                // closes.
                startActivityForResult(intent,5);
                break;
            case R.id.linear_ensuregold:
                // CashPayActivity sets result code 4 after a non-"2" payment succeeds, which marks
                // the deposit label as paid.
                intent = new Intent(this, CashPayActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.linear_helpfeedback:
                startActivity(new Intent(this,HelpFeedbackActivity.class));
                break;
        }
    }

    /**
     * 附近推荐接口
     */
    private void isNear(String is_show){
        // Posts only is_show, to the same endpoint and under the same "open" flag as Check, so
        // both replies reach the same branch of onAccessComplete.
        HashMap<String, String> map = new HashMap<>();
        map.put("is_show", is_show);
        mq.request().setFlag("open").setParams3(map).
                byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=isOpen", this);
    }

    /**
     * 开启店铺接口
     */
    private void Check(String is_iopen){
        // Sends is_open as "1" to open the shop or "0" to close it.
        HashMap<String, String> map = new HashMap<>();
        map.put("is_open", is_iopen);
        mq.request().setFlag("open").setParams3(map).
                byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=isOpen", this);
    }

    private void upload(){
        HashMap<String,String>  map=new HashMap<>();
        // newpic must already hold the encoded image; onActivityResult sets it just before each
        // call.
        map.put("image",newpic);
        mq.request().setFlag("img").setParams3(map).showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=editname",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Each switch and label follows one rule: "1" checks the box or shows the paid text, and
        // any other value clears it or shows the pay-now text.
        if (flag.equals("get")&&NetResult.isSuccess(this, success, object, error)){
            JSONObject json= JSONObject.parseObject(object);
            JSONObject json1=json.getJSONObject("data");
            mq.id(R.id.img_setuphead).image(json1.getString("logo"));//店铺头像
            name=json1.getString("storename");
            mq.id(R.id.text_setshopname).text(name);//店名
            induct=json1.getString("induct");
            mq.id(R.id.text_shopintroduced).text(induct);//店铺介绍
            mq.id(R.id.text_shipaddress).text(json1.getString("address1"));//发货地址
            mq.id(R.id.text_returnaddress).text(json1.getString("address2"));//退货地址
            if(json1.getString("is_open").equals("1")){//是否开店
                open_check.setChecked(true);
            }else {
                open_check.setChecked(false);
            }
            if (json1.getString("is_cash").equals("1")){//是否缴纳保证金
                mq.id(R.id.text_Ensuregold).text("已缴纳");
            }else {
                mq.id(R.id.text_Ensuregold).text("立即缴纳");
            }
            if (json1.getString("is_show").equals("1")){//附近显示是否开启
                near.setChecked(true);
            }else {
                near.setChecked(false);
            }
            goodsInfo=json1.getString("goodsInfo");
            orderInfo=json1.getString("orderInfo");
            // Rows become clickable only here, so the editors are opened only after name, induct,
            // goodsInfo and orderInfo have been read.
            mq.id(R.id.ly).clicked(this);
            mq.id(R.id.linear_setshopname).clicked(this);//店名设置
            mq.id(R.id.linear_shopintroduced).clicked(this);//店铺介绍
            mq.id(R.id.linear_helpfeedback).clicked(this);//帮助与反馈
            mq.id(R.id.linear_messageset).clicked(this);
            mq.id(R.id.linear_ensuregold).clicked(this);//保证金
            mq.id(R.id.linear_shipaddress).clicked(this);//发货地址
            mq.id(R.id.linear_returnaddress).clicked(this);//退货地址
        }
        // Switch replies only pass through NetResult.isSuccess; nothing on screen changes here.
        if (flag.equals("open")&&NetResult.isSuccess(this, success, object, error)){
        }
        if(flag.equals("img")&&NetResult.isSuccess(this, success, object, error)){

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In both photo paths, any exception, including one from a null data intent, skips the
        // preview and the upload.
        ContentResolver resolver = getContentResolver();
        if (requestCode == IMAGE_GODE) {
            try {
                uri = data.getData();
                // try-with-resources closes the stream once the bitmap is decoded.
                try (InputStream in = resolver.openInputStream(uri)) {
                    bm = BitmapFactory.decodeStream(in);
                }
                // Both paths scale to 150 by 150 before encoding, then show the bitmap and upload
                // it.
                bm = PhotoEditor.decodeSampledBitmapFromBitmap(bm, 150, 150);
                newpic=PhotoEditor.bitmaptoString(bm);
                mq.id(R.id.img_setuphead).image(bm);
                upload();
            } catch (Exception e) {
            }

        } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
            //拍摄图片
            try {
                Bundle bundle = data.getExtras();
                // The camera result carries its bitmap in the "data" extra.
                bm = (Bitmap) bundle.get("data");
                bm = PhotoEditor.decodeSampledBitmapFromBitmap(bm, 150, 150);
                newpic=PhotoEditor.bitmaptoString(bm);
                mq.id( R.id.img_setuphead).image(bm);
                upload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Under request code 1, result 2 carries the new name, 3 the new introduction, and 4 only
        // marks the deposit as paid.
        if (requestCode == 1 && resultCode == 2) {
            name = data.getStringExtra("name");
            mq.id(R.id.text_setshopname).text(name);
        }
        if (requestCode == 1 && resultCode == 3) {
            induct = data.getStringExtra("induct");
            mq.id(R.id.text_shopintroduced).text(induct);
        }
        if (requestCode == 1 && resultCode == 4) {
            mq.id(R.id.text_Ensuregold).text("已缴纳");
        }
        // Keeps the returned flags so the next opening of MessageSetActivity starts from them.
        if (requestCode==5&&resultCode==5){
            goodsInfo=data.getStringExtra("goodsInfo");
            orderInfo=data.getStringExtra("orderInfo");
        }
    }
}
