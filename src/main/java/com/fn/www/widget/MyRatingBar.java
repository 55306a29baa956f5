package com.fn.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * A small, read-only five-star bar for store and comment scores. Callers set the score through
 * the public ratingBarSrc, e.g. ratingBarSrc.setRating(4.5f).
 */
public class MyRatingBar extends LinearLayout {
    public RatingBar ratingBarSrc;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ratingBarSrc = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBarSrc.setNumStars(5);
        ratingBarSrc.setStepSize(0.5f);
        ratingBarSrc.setIsIndicator(true);
        addView(ratingBarSrc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
