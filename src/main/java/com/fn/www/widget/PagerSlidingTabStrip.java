/*
 * Builds one equal-width TextView tab per page of the pager's adapter and keeps the current page's
 * tab coloured and underlined. setViewPager must come before notifyDataSetChanged, which reads the
 * pager to rebuild the tabs. A listener added to the pager records the selected page, restyles the
 * tabs and then passes each callback on to the delegate set through setOnPageChangeListener.
 * onDraw paints the underline beneath the tab at index current.
 */
package com.fn.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. A tab click
 * shows its page; the current page's tab is underlined and drawn in the selected colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The only child of the scroll view; each of its children is a TextView, which updateTabs
     * relies on in its cast.
     */
    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private ViewPager pager;
    /**
     * Gets every pager callback, after the strip's own handling for onPageSelected.
     */
    private ViewPager.OnPageChangeListener delegate;
    private int current;
    private int textSize;
    private int textColor = 0xFF333333;
    private int selectedTextColor = 0xFFE02E24;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to the strip's width, so weight-1 tabs share it
        // evenly.
        setFillViewport(true);
        // As a ViewGroup, the strip would otherwise skip onDraw, and the underline would not be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(selectedTextColor);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (delegate != null) delegate.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                current = position;
                updateTabs();
                if (delegate != null) delegate.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) delegate.onPageScrollStateChanged(state);
            }
        });
        // Starts from the pager's current page, so the right tab is marked before any page change.
        current = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        // No adapter means no tabs; updateTabs then only invalidates.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null page title shows as an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // textSize is in pixels; the constructor converts 14 sp to pixels as the default.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == current ? selectedTextColor : textColor);
        }
        // Redraws the strip so the underline follows the new current tab.
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    /**
     * In pixels.
     */
    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        // The underline always takes the selected text colour.
        indicator.setColor(color);
        updateTabs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null when current is out of range, e.g. with no tabs, and then
        // nothing is drawn.
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            int h = getHeight();
            // A 6-pixel bar along the bottom edge, from the tab's left to its right edge.
            canvas.drawRect(tab.getLeft(), h - 6, tab.getRight(), h, indicator);
        }
    }
}
