/*
 * Collects the second half of the shop-opening form, a name, a description and a logo image, and
 * posts them with the category, coordinates, phone and QQ passed in from step one. The logo comes
 * from the camera or the gallery through a popup that dims the screen; it is scaled through
 * PhotoEditor and kept as a string in newpic, which the submit check requires. A successful post
 * opens OpenSuccessActivity with request 7. When that returns result 8, this screen sets result 6
 * and finishes, which lets step one finish too.
 */
package com.fn.www.seller.open;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.PhotoEditor;
import com.fn.www.utils.T;
import com.fn.www.widget.EditTextWithDel;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 开店第二步
 */
public class OpenStepTwoActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private PopupWindow popWindow;
    private RelativeLayout gallery, photo;
    private Bitmap bm;
    private Uri uri;
    /**
     * String form of the scaled logo from PhotoEditor.bitmaptoString; null or empty means no logo
     * has been chosen, and submission is blocked.
     */
    private String newpic;
    private String cid, lat, lon, phone, qq;// 分类id、纬度、经度、手机号、QQ
    /**
     * Request codes for the gallery pick and the camera capture; request 7 for the success screen
     * is written inline.
     */
    private final int IMAGE_GODE = 3;
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 4;
    private EditTextWithDel storename, induct;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ld_openshop);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("立即开店");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_openshop).clicked(this);
        mq.id(R.id.store_imglogo).clicked(this);
        storename = (EditTextWithDel) findViewById(R.id.ed_shopname);
        induct = (EditTextWithDel) findViewById(R.id.ed_shopintroduce);
    }

    @Override
    public void initView() {
        // Extras are read with the same keys step one writes; a missing key leaves the field null.
        cid = getIntent().getStringExtra("cid");
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        phone = getIntent().getStringExtra("phone");
        qq = getIntent().getStringExtra("qq");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
            }
            break;
            case R.id.store_imglogo: {
                showPop();
            }
            break;
            case R.id.btn_openshop: {
                // Same first-failure order as step one: name, then description, then logo.
                if (TextUtils.isEmpty(storename.getText().toString())) {
                    T.showMessage(this, "请输入店铺名称");
                }else if (TextUtils.isEmpty(induct.getText().toString())) {
                    T.showMessage(this, "请输入店铺描述");
                } else if (newpic == null || newpic.equals("")) {
                    T.showMessage(this, "请选择店铺logo");
                } else {
                    getData();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 提交信息网络请求
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("storename", storename.getText().toString());
        map.put("induct", induct.getText().toString());
        map.put("image", newpic);
        map.put("cid", cid);
        // Coordinates go to the server under the keys lat_ and lng_.
        map.put("lat_", lat);
        map.put("lng_", lon);
        map.put("qq", qq);
        map.put("phone", phone);
        // The flag "get" comes back as flag2 in onAccessComplete, which acts only when it matches.
        mq.request().setFlag("get").showDialog(false).setParams3(map).byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=storerz", this);
    }

    /**
     * 选择对话框
     */
    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_logo, null);
        popWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);

        // 设置背景变暗
        float bgAlpha = 0.7f;
        // Dims the whole activity to 0.7 alpha while the popup is open; because bgAlpha is fixed
        // below 1, the dim flag is always added here, and onDismiss sets alpha back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);

        // Returning false passes every touch on to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // 设置弹窗背景
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        // Shown centered over the pop_main view, which must exist in this activity's layout.
        popWindow.showAtLocation(
                (View) findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);// 居中显示
        gallery = (RelativeLayout) view.findViewById(R.id.female);
        // The row held in gallery (R.id.female) starts the camera and the row held in photo starts
        // the gallery picker; each one dismisses the popup first, so the dimming is cleared before
        // the other activity opens.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                getImageFromCamera();// 调用摄像机

            }
        });
        photo = (RelativeLayout) view.findViewById(R.id.male);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                setImage();// 调用图库

            }
        });
    }

    // 点击选择图库
    private void setImage() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType replaces the data set by the constructor with the same URI and limits the
        // pick to images.
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, IMAGE_GODE);
    }

    // 调用摄像机
    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        // With no mounted external storage, nothing starts and no message is shown.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
        }
    }

    // 选择或拍摄图片后，压缩并显示图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContentResolver resolver = getContentResolver();
        // Result codes are not checked for the two image requests; if data is null, for example
        // after a cancel, the exception is caught and the previous logo stays.
        if (requestCode == IMAGE_GODE) {
            try {
                uri = data.getData();
                // Try-with-resources closes the stream once the image is decoded, before scaling.
                try (InputStream in = resolver.openInputStream(uri)) {
                    bm = BitmapFactory.decodeStream(in);
                }
                // Scaled through PhotoEditor with 150 by 150, then turned into the string that is
                // posted as image and also shown in the logo view.
                bm = PhotoEditor.decodeSampledBitmapFromBitmap(bm, 150, 150);
                newpic = PhotoEditor.bitmaptoString(bm);
                mq.id(R.id.store_imglogo).image(bm);
            } catch (Exception e) {

            }
        } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
            try {
                // The camera returns its image in the result's extras under the key data.
                bm = (Bitmap) data.getExtras().get("data");
                bm = PhotoEditor.decodeSampledBitmapFromBitmap(bm, 150, 150);
                newpic = PhotoEditor.bitmaptoString(bm);
                mq.id(R.id.store_imglogo).image(bm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 7 && resultCode == 8) {
            // Result 6 tells step one to finish as well, so the whole form closes after success.
            setResult(6);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAccessComplete(boolean flag, String o, VolleyError error, String flag2) {
        try {
            // NetResult.isSuccess judges the flag, response and error; the success screen opens
            // only when it returns true.
            if (flag2.equals("get") && NetResult.isSuccess(this, flag, o, error)) {
                Intent it = new Intent(this, OpenSuccessActivity.class);
                startActivityForResult(it, 7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
