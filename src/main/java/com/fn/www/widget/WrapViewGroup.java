/*
 * Measures and places children in wrapped rows, with SPACING pixels between neighbours and between
 * rows. onMeasure and onLayout walk the children with the same break rule, so a child lands in the
 * row it was measured for; a change to one loop must be made in the other too. GONE children take
 * no room in either pass.
 */
package com.fn.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child no longer fits
 * (the search history words, a store's recommended dishes).
 */
public class WrapViewGroup extends ViewGroup {
    private static final int SPACING = 16;

    public WrapViewGroup(Context context) {
        super(context);
    }

    public WrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for children inside the padding; in UNSPECIFIED mode the spec's size sets no
        // limit, so nothing wraps.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A child starts a new row only if its row already holds something, so a child wider
            // than the row sits alone instead of leaving an empty row. Example with maxWidth 200
            // and widths 80, 80, 80: x runs 0, 96, 192, and the third child (192 + 80 > 200)
            // starts row two.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + SPACING;
                lineHeight = 0;
            }
            x += w + SPACING;
            // widest leaves out the spacing added after a row's last child; in the example above
            // it ends at 176.
            widest = Math.max(widest, x - SPACING);
            lineHeight = Math.max(lineHeight, h);
        }
        // resolveSize keeps the content size unless the parent's spec is EXACTLY or caps it with
        // AT_MOST.
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + SPACING;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x, top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + h);
            x += w + SPACING;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
