/*
 * Shows a short, centered toast with a custom layout of white 15sp text on the bg_toast
 * background. One static Toast is reused, so a new message replaces the view of the one showing,
 * and hideToast cancels whichever toast is current. For Activity contexts the work is posted to
 * the UI thread and built on the application context; for other contexts it runs on the caller's
 * thread with the given context.
 */
package com.fn.www.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.www.R;

public class T {
    /**
     * Created on the first message only; after that, each call builds a new view and sets it on
     * this same instance, so gravity and duration are set just once.
     */
    private static Toast toast = null;
    public static void hideToast() {
        if (toast != null) toast.cancel();
    }
    public static void showMessage(Context context, int resId) {
        showMessage(context, context.getString(resId));
    }
    public static void showMessage(final Context context, final String text) {
        if (context instanceof  Activity) {
            ((Activity)context).runOnUiThread(new Runnable() {
                public void run() {
                    if (toast == null) {
                        toast = new Toast(context.getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                    }

                    LinearLayout toastLayout = new LinearLayout(context.getApplicationContext());
                    toastLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // Padding is in pixels, not dp, so the toast looks different on screens of
                    // different density.
                    toastLayout.setPadding(100, 20, 100, 20);
                    toastLayout.setBackgroundResource(R.drawable.bg_toast);
                    toastLayout.setGravity(Gravity.CENTER);

                    TextView message = new TextView(context.getApplicationContext());
                    message.setGravity(Gravity.CENTER);
                    message.setTextColor(context.getResources().getColor(android.R.color.white));
                    message.setTextSize(15);
                    toastLayout.addView(message);

                    message.setText(text);
                    toast.setView(toastLayout);
                    toast.show();
                }
            });
        } else {
            // This path must itself run on a thread with a looper; if it runs first, the cached
            // toast keeps the context given here.
            if (toast == null) {
                toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
            }

            LinearLayout toastLayout = new LinearLayout(context);
            toastLayout.setOrientation(LinearLayout.HORIZONTAL);
            toastLayout.setPadding(100, 20, 100, 20);
            toastLayout.setBackgroundResource(R.drawable.bg_toast);
            toastLayout.setGravity(Gravity.CENTER);

            TextView message = new TextView(context);
            message.setGravity(Gravity.CENTER);
            message.setTextColor(context.getResources().getColor(android.R.color.white));
            message.setTextSize(15);
            toastLayout.addView(message);

            message.setText(text);
            toast.setView(toastLayout);
            toast.show();
        }
    }
}
