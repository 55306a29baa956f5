package com.fn.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that does not scroll by itself: it measures tall enough for all its rows, so it can
 * sit inside a ScrollView, which then scrolls the whole page.
 */
public class NOScrollListView extends ListView {

    public NOScrollListView(Context context) {
        super(context);
    }

    public NOScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NOScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
