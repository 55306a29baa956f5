/*
 * Shows a bottom sheet that offers the camera, the app's own picture picker or cancel, and feeds a
 * camera shot back into the shared list of chosen pictures. Constructing the class shows the popup
 * at once. The camera button calls photo, which records the target file in a static path and
 * starts the camera. The host activity's onActivityResult then calls taken, which appends that
 * path to Bimp or BimpCopy depending on the static type. Because path and type are static, the
 * most recent construction and the most recent photo call decide where a result goes.
 */
package com.fn.www.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fn.www.R;
import com.fn.www.photo.Bimp;
import com.fn.www.photo.TestPicActivity;
import com.fn.www.photo.detail.BimpCopy;
import com.fn.www.photo.detail.TestPicCopyActivity;

import java.io.File;

public class PhotoListUtils {

    private Activity activity;
    /**
     * Set by photo and read by taken. It is static so taken can reach it after the popup is gone,
     * which also means a second photo call before the result arrives overwrites it.
     */
    private static String path = "";
    private static final int TAKE_PICTURE = 0;
    /**
     * Set on each construction; "1" routes picks and shots to Bimp, and any other value routes
     * them to BimpCopy.
     */
    private static String type = "";

    public PhotoListUtils(Activity mActivity, String types) {
        activity = mActivity;
        type = types;
        // Builds and shows the popup; the host layout must contain a view with id pop_main for it
        // to anchor on.
        new PopupWindows(activity, null);
    }

    /**
     * 点击弹出PopupWindows
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setContentView(view);
            // Returning false lets every touch reach the popup's normal handling.
            setTouchInterceptor(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // The activity window's alpha drops to 0.7 while the popup is up; the dismiss listener
            // and each button set it back to 1.
            final float bgAlpha = 0.7f;

            //活动的布局
            final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            //设置透明度
            lp.alpha = bgAlpha;
            if (bgAlpha == 1) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            } else {
                //背景变暗
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    //设置透明度
                    lp.alpha = 1f;

                    activity.getWindow().setAttributes(lp);
                }
            });
            // A background is set so that, with focus on, a touch outside the popup or the back
            // key dismisses it.
            setBackgroundDrawable(new BitmapDrawable());

            setAnimationStyle(R.style.pop_style);
            showAtLocation((View) activity.findViewById(R.id.pop_main), Gravity.BOTTOM, 0, 0);

            Button bt1 =  view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = view.findViewById(R.id.item_popupwindows_cancel);

            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    photo();

                    dismiss();
                    final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    //设置透明度
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only the exact string "1" opens TestPicActivity; anything else, including
                    // empty text, opens TestPicCopyActivity.
                    if (type.equals("1")) {
                        Intent intent = new Intent(activity, TestPicActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, TestPicCopyActivity.class);
                        activity.startActivity(intent);
                    }
                    dismiss();
                    final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    //设置透明度
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    //设置透明度
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });

        }
    }

    /**
     * 拍照
     */
    public void photo() {
        // The file is named after the current time in milliseconds, as in /myimage/<millis>.jpg
        // under external storage, so shots taken at different milliseconds get separate files.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 将拍摄的照片保存到SD卡中
        File file = new File(Environment.getExternalStorageDirectory() + "/myimage/", System.currentTimeMillis() + ".jpg");
        // 判断文件父目录是否存在
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Saved before the camera starts so that taken can add it once the result comes back.
        path = file.getPath();

        // 将File对象转换为Uri并启动照相程序
        Uri imageUri = Uri.fromFile(file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // The result reaches the activity's onActivityResult with request code TAKE_PICTURE (0),
        // which hands it to taken.
        activity.startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * A picture taken through photo() joins the chosen pictures as a gallery pick does: Bimp for
     * type "1", BimpCopy otherwise. True when one joined, so the activity decodes it.
     */
    public static boolean taken(int requestCode, int resultCode) {
        // Any other request code, or a cancelled capture, leaves the lists untouched and returns
        // false.
        if (requestCode != TAKE_PICTURE || resultCode != Activity.RESULT_OK) {
            return false;
        }
        if (type.equals("1")) {
            Bimp.drr.add(path);
        } else {
            BimpCopy.drr.add(path);
        }
        return true;
    }

}
