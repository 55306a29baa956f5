/*
 * Shows and edits the signed-in user's profile. The screen is filled from Intent extras passed by
 * the caller. Most rows open another activity. Two rows open a popup. The avatar popup chooses
 * between the camera and the gallery, and the result comes back through onActivityResult. There it
 * is scaled down, converted to a string, shown at once and posted to the server. The sex popup
 * posts the chosen value. Both posts share one endpoint and are told apart by a flag in
 * onAccessComplete, which updates the sex label only after the server reports success.
 */
package com.fn.www.ui.person;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.BindingOrderActivity;
import com.fn.www.utils.PhotoEditor;
import com.fn.www.utils.Token;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Registers itself as both the click listener for every row and the network callback for MQuery
 * requests, so a single onClick switch and a single onAccessComplete handle every event.
 */
public class PersonalMsgActivity extends BaseActivity implements
        OnClickListener, NetAccess.NetAccessListener {
    private RelativeLayout male;
    private RelativeLayout photo;
    private RelativeLayout gallery;
    private RelativeLayout female;
    /**
     * Together with bm and newpic, holds the most recently picked avatar between onActivityResult
     * and the upload.
     */
    private Uri uri;
    private Bitmap bm;
    private MQuery mq;
    /**
     * Request code for the gallery picker; onActivityResult compares against it, so it must differ
     * from the camera code (4) and the nickname code (7).
     */
    private final int IMAGE_GODE = 3;
    /**
     * Shared by both popups; each showPop or showPopSex call replaces it, and the click handlers
     * dismiss whichever was created last.
     */
    private PopupWindow popWindow;
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 4;
    private String newpic;
    private ImageView img;
    /**
     * Set just before UpdateSex and read again in onAccessComplete, so the label shows the latest
     * choice once the server answers.
     */
    private String sex;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_msg);
    }

    @Override
    public void initData() {
        // Must be created before the clicked and text calls below, and before any network request,
        // because those calls and UpdateHead and UpdateSex go through it.
        mq = new MQuery(this);
        mq.id(R.id.title).text("个人资料");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.my_head).clicked(this);
        mq.id(R.id.my_nick).clicked(this);
        mq.id(R.id.my_phone).clicked(this);
        mq.id(R.id.my_sex).clicked(this);
        mq.id(R.id.my_nick).clicked(this);
        mq.id(R.id.my_pass).clicked(this);
        mq.id(R.id.my_paypass).clicked(this);
        mq.id(R.id.my_address).clicked(this);
        mq.id(R.id.my_qq).clicked(this);
        mq.id(R.id.my_alipay).clicked(this);
        mq.id(R.id.my_bindorder).clicked(this);

        img = (ImageView) findViewById(R.id.head);
        // The avatar comes from the URL in the "img" extra; dontAnimate shows it without a fade.
        Glide.with(this).
                load(getIntent().getStringExtra("img")).
                dontAnimate().into(img);
        // Every label is seeded from extras supplied by the caller; nothing is fetched here, so a
        // missing extra leaves that label empty.
        mq.id(R.id.username).text(getIntent().getStringExtra("loginname"));
        mq.id(R.id.nick).text(getIntent().getStringExtra("nickname"));
        mq.id(R.id.sex).text(getIntent().getStringExtra("sex"));
        mq.id(R.id.phone).text(getIntent().getStringExtra("phone"));
        mq.id(R.id.alipay).text(getIntent().getStringExtra("alipay"));
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.my_head:
                showPop();
                break;
            case R.id.my_nick:
                i = new Intent(PersonalMsgActivity.this, ModifyNickActivity.class);
                // Started with request code 7; onActivityResult only updates the nickname label
                // when the child returns result code 8.
                i.putExtra("nickname", getIntent().getStringExtra("nickname"));
                startActivityForResult(i, 7);
                break;
            case R.id.my_sex:
                showPopSex();
                break;
            case R.id.my_address:
                i = new Intent(this, AddressManagerActivity.class);
                i.putExtra("return_type", "0");
                startActivity(i);
                break;
            case R.id.my_alipay:

                i = new Intent(this, ModifyAlipayActivity.class);
                startActivity(i);
                break;
            case R.id.my_phone:
                startActivity(new Intent(this, ModifyPhoneActivity.class));
                break;
            case R.id.my_qq:

                i = new Intent(this, ModifyQQActivity.class);
                startActivity(i);
                break;
            case R.id.my_pass:
                i = new Intent(this, ModifyPassActivity.class);
                i.putExtra("title", "修改登录密码");
                // The phone number is read back from the on-screen label, so it is whatever the
                // "phone" extra put there.
                i.putExtra("phone", mq.id(R.id.phone).getText().toString());
                startActivity(i);
                break;
            case R.id.my_paypass:

                i = new Intent(this, ModifyPayActivity.class);
                i.putExtra("phone", mq.id(R.id.phone).getText().toString());
                startActivity(i);

                break;
            case R.id.my_bindorder:
                i = new Intent(this, BindingOrderActivity.class);
                startActivity(i);
                break;
        }
    }

    private void showPop() {

        // Inflates the avatar chooser as a focusable, full-width popup centred over the pop_main
        // view.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_head, null);
        popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        // The window alpha drops to 0.7 with FLAG_DIM_BEHIND while the popup is open; the dismiss
        // listener sets it back to 1.
        float bgAlpha = 0.7f;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);

        // Returning false leaves touch handling to the popup's default behaviour.
        popWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;

            }
        });

        // Restores full opacity however the popup closes, whether by a row tap or an outside
        // touch.
        popWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });

        // A non-null background lets the popup close on outside touches and the back key.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) findViewById(R.id.pop_main),
                Gravity.CENTER, 0, 0);
        // In pop_head, the view with id female starts the camera and the view with id male starts
        // the gallery picker. Each dismisses the popup first so the dim is cleared before the next
        // screen opens.
        gallery = (RelativeLayout) view.findViewById(R.id.female);
        gallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                getImageFromCamera();
            }
        });
        photo = (RelativeLayout) view.findViewById(R.id.male);
        photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                setImage();

            }
        });
    }

    /**
     * Builds the same dimmed, centred popup from pop_sex.
     */
    private void showPopSex() {

        View view = LayoutInflater.from(this).inflate(R.layout.pop_sex, null);
        popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        float bgAlpha = 0.7f;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);

        popWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;

            }
        });

        popWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });

        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // These views are looked up before the popup is shown; their handlers store a value in the
        // sex field and then post it.
        female = (RelativeLayout) view.findViewById(R.id.female);
        male = (RelativeLayout) view.findViewById(R.id.male);
        popWindow.showAtLocation((View) findViewById(R.id.pop_main),
                Gravity.CENTER, 0, 0);
        female.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                sex = "男";
                UpdateSex(sex);

            }
        });
        male.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                sex = "女";
                UpdateSex(sex);
            }
        });
    }

    private void setImage() {
        // Both the action and setDataAndType name external images, restricting the picker to
        // images; the result arrives under IMAGE_GODE.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, IMAGE_GODE);
    }

    protected void getImageFromCamera() {
        // The camera is only launched when external storage is mounted; otherwise the tap does
        // nothing.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // Without an output extra, the camera returns a small bitmap in the result extras
            // under "data", which onActivityResult reads.
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContentResolver resolver = getContentResolver();
        // A cancelled pick leaves data null, so data.getData throws; the empty catch then skips
        // the whole update.
        if (requestCode == IMAGE_GODE) {
            try {
                uri = data.getData();
                // Try-with-resources closes the content stream as soon as decoding ends, before
                // scaling begins.
                try (InputStream in = resolver.openInputStream(uri)) {
                    bm = BitmapFactory.decodeStream(in);
                }
                // Scaled with a 150 by 150 target, then turned into a string for upload; the local
                // preview is shown before the server replies.
                bm = PhotoEditor.decodeSampledBitmapFromBitmap(bm, 150, 150);
                newpic = PhotoEditor.bitmaptoString(bm);
                mq.id(R.id.head).image(bm);
                UpdateHead(newpic);
            } catch (Exception e) {
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
            try {
                // Uses the thumbnail from the camera extras; on cancel the null data throws and
                // the stack trace is printed.
                bm = (Bitmap) data.getExtras().get("data");
                bm = PhotoEditor.decodeSampledBitmapFromBitmap(bm, 150, 150);
                newpic = PhotoEditor.bitmaptoString(bm);
                mq.id(R.id.head).image(bm);
                UpdateHead(newpic);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 7) {
            // Only result code 8 from ModifyNickActivity carries a new value under "nick"; other
            // results leave the label unchanged.
            if (resultCode == 8) {

                mq.id(R.id.nick).text(data.getStringExtra("nick"));
            }
        }
        // Called last, after this activity's own handling of every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the encoded image with the stored token; the "head" flag routes the reply in
     * onAccessComplete.
     */
    private void UpdateHead(String newpic) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("img", newpic);
        map.put("token", Token.getToken(this));
        mq.request().setParams(map).setFlag("head")
                .byPost("https://api.example/?mod=appapi&act=user&ctrl=updateUser", this);
    }

    /**
     * Same endpoint as UpdateHead; only the parameter and the "sex" flag differ.
     */
    private void UpdateSex(String sex) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sex", sex);
        map.put("token", Token.getToken(this));
        mq.request().setParams(map).setFlag("sex")
                .byPost("https://api.example/?mod=appapi&act=user&ctrl=updateUser", this);
    }

    /**
     * Dispatches on the flag set by each request; any exception, such as a null flag, is caught
     * and printed.
     */
    @Override
    public void onAccessComplete(boolean success, String result,
                                 VolleyError e, String flag) {
        try {
            if (flag.equals("head")) {
                if (NetResult.isSuccess(this, success, result, e)) {

                }
            }
            if (flag.equals("sex")) {
                if (NetResult.isSuccess(this, success, result, e)) {
                    // Uses the field rather than the reply, so the label shows the value that was
                    // sent once NetResult reports success.
                    mq.id(R.id.sex).text(sex);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
