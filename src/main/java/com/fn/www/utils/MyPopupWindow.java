package com.fn.www.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fn.www.R;

/**
 * A popup around the given view, closed by a touch outside it or by its R.id.cancel view. With
 * show (the default) it opens at once in the middle of the screen; otherwise the caller shows it.
 */
public class MyPopupWindow extends PopupWindow {

    public MyPopupWindow(View view, Activity activity) {
        this(view, activity, true);
    }

    public MyPopupWindow(View view, Activity activity, boolean show) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        View cancel = view.findViewById(R.id.cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (show) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }
}
