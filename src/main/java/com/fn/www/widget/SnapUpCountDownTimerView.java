/*
 * Shows the remaining seconds as hours, minutes and seconds in three boxes with colons between
 * them. setTime stores the total and shows it; start posts tick on the Handler, which belongs to
 * the thread that built the view, one second later. Each tick takes one second off, shows the
 * result and posts itself again while time remains. stop, also called on detach from the window,
 * removes the pending tick.
 */
package com.fn.www.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Flash-sale countdown shown as hours : minutes : seconds. setTime sets the remaining time and
 * start ticks it down once a second until it reaches 00:00:00.
 */
public class SnapUpCountDownTimerView extends LinearLayout {
    private TextView hourView, minuteView, secondView;
    private final Handler handler = new Handler();
    /**
     * Remaining time in seconds, never negative.
     */
    private long remain;
    /**
     * Keeps start from posting a second tick chain while one is already pending.
     */
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Checked before decrementing, since setTime can set remain to 0 between ticks.
            if (remain > 0) {
                remain--;
            }
            show();
            if (remain > 0) {
                handler.postDelayed(this, 1000);
            } else {
                // At zero the chain ends; start does nothing again until setTime gives a positive
                // time.
                running = false;
            }
        }
    };

    public SnapUpCountDownTimerView(Context context) {
        super(context);
        init(context);
    }

    public SnapUpCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        hourView = box(context);
        addView(hourView);
        addView(colon(context));
        minuteView = box(context);
        addView(minuteView);
        addView(colon(context));
        secondView = box(context);
        addView(secondView);
        show();
    }

    private TextView box(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.parseColor("#333333"));
        tv.setTextSize(13);
        tv.setPadding(6, 2, 6, 2);
        return tv;
    }

    private TextView colon(Context context) {
        TextView tv = new TextView(context);
        tv.setText(":");
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setPadding(4, 0, 4, 0);
        return tv;
    }

    /**
     * The remaining time; a negative total counts as zero.
     */
    public void setTime(int hour, int minute, int second) {
        // Long arithmetic keeps large hour values from overflowing int; e.g. 1, 2, 3 gives 3723
        // seconds.
        remain = Math.max(0L, hour * 3600L + minute * 60L + second);
        show();
    }

    public void start() {
        // Does nothing when a tick is already pending or no time is left.
        if (!running && remain > 0) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void show() {
        // Hours are not wrapped at 24: 100000 s shows as 27:46:40.
        hourView.setText(two(remain / 3600));
        minuteView.setText(two(remain / 60 % 60));
        secondView.setText(two(remain % 60));
    }

    private static String two(long n) {
        // Pads 0 to 9 with a leading zero; larger numbers show as they are.
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending tick so the countdown stops once the view leaves the window.
        stop();
    }
}
