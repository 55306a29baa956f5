/*
 * Collects four pictures for a seller form. Tapping one of the four image slots records that slot
 * in FLAG and opens a photo popup. onActivityResult then decodes either a picked image Uri or a
 * camera bitmap, scales it, shows it in the recorded slot and stores its string form in the
 * matching static field, img1 to img4. The go button closes the screen with result code 2 only
 * when all four static strings are set; otherwise it asks for the missing pictures.
 */
package com.fn.www.seller;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.utils.PhotoEditor;
import com.fn.www.utils.PopPhotoUtils;
import com.fn.www.utils.ScreenUtil;
import com.fn.www.utils.T;

import java.io.InputStream;

public class TakePhotoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ly;
    private LinearLayout ly2;
    private MQuery mq;
    /**
     * Results under request code 3 are treated as a picked image: the result intent carries a
     * content Uri, which is opened and decoded.
     */
    private final int IMAGE_GODE = 3;
    /**
     * Results under request code 4 are treated as a camera result, with the bitmap held in the
     * "data" extra.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 4;
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    private static final int FLAG_THREE = 3;
    private static final int FLAG_FOUR = 4;
    /**
     * Holds the slot chosen by the last image tap, from 1 to 4, and onActivityResult reads it to
     * pick the view and static string that get the new picture. It starts at 0, so a result that
     * arrives before any tap fills no slot.
     */
    private int FLAG;

    private Uri uri;
    private Bitmap bm;

    /**
     * These are static, so the encoded images can be read after this screen finishes. Each stays
     * null until its slot gets a picture, and nothing here clears them.
     */
    public static String img1;
    public static String img2;
    public static String img3;
    public static String img4;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_takephone);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.backseller).clicked(this);
        mq.id(R.id.take_rules).clicked(this);
        mq.id(R.id.go).clicked(this);

        mq.id(R.id.img1).clicked(this);
        mq.id(R.id.img2).clicked(this);
        mq.id(R.id.img3).clicked(this);
        mq.id(R.id.img4).clicked(this);

        ly = (LinearLayout) findViewById(R.id.ly);
        ly2 = (LinearLayout) findViewById(R.id.ly2);

        // Both rows get the full screen width and a height of one third of the width less 80
        // pixels. For example, a 1080-pixel-wide screen gives (1080 - 80) / 3 = 333 pixels per
        // row.
        int height = (ScreenUtil.getScreenWidth(this) - 80) / 3;
        ViewGroup.LayoutParams layout = ly.getLayoutParams();
        layout.width = ScreenUtil.getScreenWidth(this);
        layout.height = height;
        ly.setLayoutParams(layout);

        ViewGroup.LayoutParams layout2 = ly2.getLayoutParams();
        layout2.width = ScreenUtil.getScreenWidth(this);
        layout2.height = height;
        ly2.setLayoutParams(layout2);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backseller:
                finish();
                break;
            case R.id.take_rules:
                startActivity(new Intent(this, TakeRulesActivity.class));
                break;
            // Each image tap records its slot before opening the popup, because onActivityResult
            // only receives the request code, not which slot was tapped.
            case R.id.img1:
                FLAG = FLAG_ONE;
                showPop();
                break;
            case R.id.img2:
                FLAG = FLAG_TWO;
                showPop();
                break;
            case R.id.img3:
                FLAG = FLAG_THREE;
                showPop();
                break;
            case R.id.img4:
                FLAG = FLAG_FOUR;
                showPop();
                break;
            case R.id.go:
                // Result code 2 tells the caller that all four slots hold encoded images. If any
                // slot is null, the screen stays open and shows a prompt to complete the pictures.
                if ((img1 != null) && (img2 != null) && (img3 != null) && (img4 != null)) {
                    setResult(2);
                    finish();
                } else {
                    T.showMessage(this, "请补全图片");
                }
                break;
        }
    }

    private void showPop() {
        new PopPhotoUtils(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = getContentResolver();
        if (requestCode == IMAGE_GODE) {
            try {
                // A cancelled pick can leave data null; the exception that follows is caught
                // below, and the slot stays as it was.
                uri = data.getData();
                try (InputStream in = resolver.openInputStream(uri)) {
                    bm = BitmapFactory.decodeStream(in);
                }
                // Passes the decoded picture through PhotoEditor with a 150 by 150 target before
                // it is shown and encoded.
                bm = PhotoEditor.decodeSampledBitmapFromBitmap(bm, 150, 150);
                if (FLAG == FLAG_ONE) {
                    // Encoding runs on a worker thread while the preview is set at once, so the
                    // slot's static string can still be null for a moment after the picture
                    // appears.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            img1 = PhotoEditor.bitmaptoString(bm);
                        }
                    }.start();
                    mq.id(R.id.img1).image(bm);
                }
                if (FLAG == FLAG_TWO) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            img2 = PhotoEditor.bitmaptoString(bm);
                        }
                    }.start();

                    mq.id(R.id.img2).image(bm);
                }
                if (FLAG == FLAG_THREE) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            img3 = PhotoEditor.bitmaptoString(bm);
                        }
                    }.start();

                    mq.id(R.id.img3).image(bm);
                }
                if (FLAG == FLAG_FOUR) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            img4 = PhotoEditor.bitmaptoString(bm);
                        }
                    }.start();

                    mq.id(R.id.img4).image(bm);
                }

            } catch (Exception e) {

            }
        } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
            try {
                // Camera results are encoded on the main thread, unlike picked images. Null data
                // or a missing extra throws, and the exception is caught and logged.
                Bundle bundle = data.getExtras();
                bm = (Bitmap) bundle.get("data");
                bm = PhotoEditor.decodeSampledBitmapFromBitmap(bm, 150, 150);
                if (FLAG == FLAG_ONE) {
                    img1 = PhotoEditor.bitmaptoString(bm);
                    mq.id(R.id.img1).image(bm);
                }
                if (FLAG == FLAG_TWO) {
                    img2 = PhotoEditor.bitmaptoString(bm);
                    mq.id(R.id.img2).image(bm);
                }
                if (FLAG == FLAG_THREE) {
                    img3 = PhotoEditor.bitmaptoString(bm);
                    mq.id(R.id.img3).image(bm);
                }
                if (FLAG == FLAG_FOUR) {
                    img4 = PhotoEditor.bitmaptoString(bm);
                    mq.id(R.id.img4).image(bm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
