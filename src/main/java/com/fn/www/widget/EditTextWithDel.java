/*
 * Shows a grey oval at the right end of the field while it holds text, and a finger lifted over
 * that area clears the text. init builds the mark from the text size and keeps the right compound
 * drawable in step with the content, both through a TextWatcher and through one call at startup.
 * onTouchEvent checks that right slot to know whether the mark is showing.
 */
package com.fn.www.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a delete mark at its right end while it holds text; a tap on the mark
 * clears the text.
 */
public class EditTextWithDel extends EditText {
    private Drawable delete;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ShapeDrawable mark = new ShapeDrawable(new OvalShape());
        mark.getPaint().setColor(0xFFBBBBBB);
        // The mark is 1.2 times the text size, e.g. 20 px text gives a 24 px circle. setBounds is
        // required because setCompoundDrawables uses each drawable's existing bounds.
        int size = (int) (getTextSize() * 1.2f);
        mark.setIntrinsicWidth(size);
        mark.setIntrinsicHeight(size);
        delete = mark;
        delete.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDelete(s.length() > 0);
            }
        });
        // Text set from XML attributes arrives in the super constructor, before the watcher
        // exists, so this call sets the first state.
        showDelete(length() > 0);
    }

    private void showDelete(boolean show) {
        // Only slot 2 (right) changes; the left, top and bottom drawables are passed back
        // unchanged.
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], show ? delete : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Counts only ACTION_UP while the mark is shown, to the right of width minus right padding
        // minus mark width; e.g. width 300, padding 10, mark 24 means x above 266.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - delete.getBounds().width()) {
            setText("");
            // Consuming the event keeps EditText from also handling this release.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
