/*
 * Shows a centered popup with two choices: the view with id female launches the camera, and the
 * one with id male opens the system gallery. Both start activities for a result that the host
 * activity must handle. The popup that appears is the inner popWindow built in the constructor,
 * not this instance itself, and it appears as soon as the object is made. While it is up, the
 * activity window is dimmed to alpha 0.7; dismissing it restores 1.
 */
package com.fn.www.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fn.www.R;

public class PopPhotoUtils extends PopupWindow{

    /**
     * The popup actually shown; its own dismiss listener undoes the dimming.
     */
    private PopupWindow popWindow;
    private Activity mActivity;
    private RelativeLayout gallery;
    private RelativeLayout photo;

    public PopPhotoUtils(Activity activity) {
        super(activity);

        mActivity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_head, null);
        popWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        popWindow.setFocusable(true);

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
        // Applies the 0.7 alpha to the activity window right away.
        activity.getWindow().setAttributes(lp);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                //设置透明度
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });

        // With a background set and focus on, touching outside or pressing back dismisses the
        // popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        popWindow.showAtLocation( (View) activity.findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);

        gallery  = (RelativeLayout) view.findViewById(R.id.female);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before either intent starts, so it is gone whether or not an
                // activity opens.
                popWindow.dismiss();
                // 调用系统相机
                getImageFromCamera();
            }
        });

        photo  = (RelativeLayout) view.findViewById(R.id.male);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                //调用系统图库
                setImage();


            }
        });


    }

    //拍照上传头像
    private final int IMAGE_GODE = 0x003;// 相册
    /**
     * The host activity's onActivityResult must match these request codes, 3 for the gallery and 4
     * for the camera, since the result goes to the activity and not to this class.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 0x004;// 拍照

    /**
     * 打开相册
     */
    private void setImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, IMAGE_GODE);
    }

    /**
     * 打开Camera获取照片
     */
    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage nothing is launched. No EXTRA_OUTPUT is given, so the
        // camera returns only a thumbnail in the result intent instead of writing a file.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            mActivity.startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
        }
    }

}
