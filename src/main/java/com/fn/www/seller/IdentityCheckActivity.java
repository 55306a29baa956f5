/*
 * Lets a user supply an identity photo, from the camera or the device gallery, and posts it with a
 * real name and ID number to an authentication endpoint. The name and number arrive as intent
 * extras in initData. The take-identity button opens a popup whose two rows launch the camera or
 * the picker. onActivityResult turns the returned image into a small bitmap, shows it, encodes it
 * to a string and calls getData. The reply comes back through onAccessComplete under the flag
 * "get"; when the server reports success, it stores the name and number in preferences and closes
 * the screen.
 */
package com.fn.www.seller;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.PhotoEditor;
import com.fn.www.utils.SPUtils;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.io.InputStream;
import java.util.HashMap;

public class IdentityCheckActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    /**
     * Created in initData and used both for view lookups and for network requests, so it must
     * exist before any activity result or network reply arrives.
     */
    private MQuery mq;
    private ImageView image;
    private RelativeLayout gallery, photo;
    private PopupWindow popWindow;
    private Bitmap bm;
    private Uri uri;
    /**
     * newpic holds the encoded image sent as ID_IMG; name and idcar are read from the launching
     * intent and are null if those extras were not supplied.
     */
    private String newpic, name, idcar;
    /**
     * Request codes that let onActivityResult tell the picker result (3) from the camera result
     * (4).
     */
    private final int IMAGE_GODE = 3;
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 4;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_identitycheck);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("身份校验");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_take_identity).clicked(this);

        name = getIntent().getStringExtra("name");
        idcar = getIntent().getStringExtra("id");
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
            case R.id.btn_take_identity:
                showPop();
                break;
        }
    }

    private void showPop() {
        View view = LayoutInflater.from(IdentityCheckActivity.this).inflate(R.layout.pop_head, null);
        popWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        // Dims the activity window to 0.7 alpha while the popup is up; the dismiss listener
        // restores 1.0, so each way of closing the popup goes through dismiss.
        float bgAlpha = 0.7f;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        }
        getWindow().setAttributes(lp);

        // Returning false lets touches reach the popup's normal handling instead of consuming
        // them.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = IdentityCheckActivity.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                IdentityCheckActivity.this.getWindow().setAttributes(lp);

            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored centred with no offset on the pop_main view, which this layout must contain.
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER,
                0, 0);

        // The row with id female starts the camera, despite the field name; dismissing first
        // restores the window alpha before the camera opens.
        gallery = (RelativeLayout) view.findViewById(R.id.female);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                getImageFromCamera();
            }
        });

        // The row with id male opens the gallery picker.
        photo = (RelativeLayout) view.findViewById(R.id.male);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                setImage();
            }
        });
    }

    private void setImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, IMAGE_GODE);
    }

    /**
     * Capture only launches when external storage reports MEDIA_MOUNTED, otherwise the tap does
     * nothing; no output URI is given, so the camera returns a small bitmap in the result's "data"
     * extra.
     */
    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            startActivityForResult(getImageByCamera,
                    REQUEST_CODE_CAPTURE_CAMEIA);
        }
    }

    /**
     * Both branches end the same way: scale the bitmap through PhotoEditor with 150 and 150,
     * encode it to a string, show it in image_idcheck and post it. Any exception while reading or
     * converting the image is caught, so in that case nothing is shown or sent.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        ContentResolver resolver = getContentResolver();
        if (requestCode == IMAGE_GODE) {
            try {
                uri = data.getData();
                // try-with-resources closes the content stream once the full-size bitmap has been
                // decoded from it.
                try (InputStream in = resolver.openInputStream(uri)) {
                    bm = BitmapFactory.decodeStream(in);
                }
                bm = PhotoEditor.decodeSampledBitmapFromBitmap(bm, 150, 150);
                newpic = PhotoEditor.bitmaptoString(bm);
                mq.id(R.id.image_idcheck).image(bm);

                getData(newpic, name, idcar);

            } catch (Exception e) {
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
            try {
                bm = (Bitmap) data.getExtras().get("data");
                bm = PhotoEditor.decodeSampledBitmapFromBitmap(bm, 150, 150);
                newpic = PhotoEditor.bitmaptoString(bm);
                mq.id(R.id.image_idcheck).image(bm);

                getData(newpic, name, idcar);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the POST form from the session token, encoded image, real name and ID number; the
     * "get" flag routes the reply to the matching branch of onAccessComplete.
     */
    private void getData(String newpic, String name, String idcar) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(IdentityCheckActivity.this));
        map.put("ID_IMG", newpic);
        map.put("realname", name);
        map.put("ID_", idcar);
        mq.request().setFlag("get").setParams(map)
                .byPost("https://shop.example/?mod=appapi&act=server&ctrl=authentication", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            if (NetResult.isSuccess(IdentityCheckActivity.this, success, object, error)) {
                try {
                    JSONObject data = JSONObject.parseObject(object);
                    // Only a success field equal to "1" saves the name and number under yzname and
                    // yzidcar, shows the server's msg and closes the screen. Any other value
                    // leaves the screen open with no message, and a missing field throws on equals
                    // and is caught.
                    String isHttpOk = data.getString("success");
                    if (isHttpOk.equals("1")) {
                        SPUtils.setPrefString(IdentityCheckActivity.this, "yzname", name);
                        SPUtils.setPrefString(IdentityCheckActivity.this, "yzidcar", idcar);
                        T.showMessage(IdentityCheckActivity.this, data.getString("msg"));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
