/*
 * Builds and at once shows a centered delete confirmation titled "确认删除？", using the same pop_clear
 * layout as PopupWindowCancel. The activity behind is dimmed to alpha 0.7 until the popup is
 * dismissed. The cancel and ok buttons both report to the caller's listener, which checks the view
 * id to learn which one was pressed.
 */
package com.fn.www.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fn.www.R;
import com.fn.www.network.MQuery;

public class PopupWindowDetete extends PopupWindow {
    private View view;
    Activity activity;
    MQuery mq;

    public PopupWindowDetete(Activity context, View.OnClickListener itemsOnClick) {

        super(context);
        activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.pop_clear, null);
        mq = new MQuery(view);
        mq.id(R.id.cancel).clicked(itemsOnClick);
        // Neither click dismisses the popup here; the caller's listener must close it.
        mq.id(R.id.ok).clicked(itemsOnClick);
        setContentView(view);

        //设置宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        // Overrides the title from the shared layout so the same view serves both confirmations.
        mq.id(R.id.pop_title).text("确认删除？");
        final float bgAlpha = 0.7f;

        //活动的布局
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        //设置透明度
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        } else {
            //背景变暗
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Applies the dim; the listener below restores alpha 1 whenever the popup is dismissed.
        context.getWindow().setAttributes(lp);
        this.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                //设置透明度
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);

            }
        });
        this.setBackgroundDrawable(new BitmapDrawable());
        // The activity's layout must hold a view with id pop_main, the anchor for this centered
        // popup.
        this.showAtLocation((View) context.findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);
    }

}
