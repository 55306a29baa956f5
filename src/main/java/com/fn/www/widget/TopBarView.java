/*
 * Builds a red bar in code with a back arrow on the left and a white 18 sp title centred in the
 * whole bar. The arrow does nothing until setActivity gives it a click listener that finishes that
 * activity. setTitle only replaces the title text.
 */
package com.fn.www.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.utils.DensityUtil;

/**
 * Title bar with a back arrow on the left and a centred title. setActivity makes the arrow finish
 * that activity; setTitle sets the text.
 */
public class TopBarView extends RelativeLayout {

    private ImageView back;
    private TextView title;

    public TopBarView(Context context) {
        super(context);
        init(context);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.parseColor("#E02E24"));
        // The value DensityUtil.dip2px returns for 12 goes on all four sides of the arrow, which
        // widens its touch area.
        int pad = DensityUtil.dip2px(12);

        back = new ImageView(context);
        back.setImageResource(R.mipmap.back_white);
        back.setPadding(pad, pad, pad, pad);
        // MATCH_PARENT height lets the arrow's click area span the full height of the bar.
        LayoutParams lpBack = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpBack.addRule(ALIGN_PARENT_LEFT);
        lpBack.addRule(CENTER_VERTICAL);
        addView(back, lpBack);

        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the title on the whole bar, not on the space beside the arrow.
        lpTitle.addRule(CENTER_IN_PARENT);
        addView(title, lpTitle);
    }

    public void setActivity(final Activity activity) {
        // Each call replaces the earlier listener; the listener keeps the activity for as long as
        // the bar keeps the listener.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
