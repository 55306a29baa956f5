/*
 * A TextSwitcher over two one-line TextViews made by makeView. next() sets the animations: the new
 * text slides up from one full height below while the old one slides up and out, 300 ms each.
 * Calling next() before setText makes that change scroll up.
 */
package com.fn.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * One-line notice that scrolls up to its next text: next() sets the up-scroll animation, then
 * setText shows the new text with it.
 */
public class ScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory calls makeView to create both children of the switcher.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setSingleLine(true);
        // 13 sp, since setTextSize(float) uses scaled pixels.
        t.setTextSize(13);
        t.setTextColor(0xFF333333);
        return t;
    }

    public void next() {
        // Y moves from one own height below (1) to its place (0).
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);
        // Y moves from its place (0) to one own height above (-1).
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
    }
}
