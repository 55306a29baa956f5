/*
 * Registers itself as its own scroll listener and keeps the listener set from outside as a
 * delegate, forwarding both callbacks to it. On each scroll it finds the section of the first
 * visible adapter row and gets that section's header from the adapter, passing the previous view
 * for reuse. Because this header is never added as a child, the list measures and lays it out
 * itself, and it works out how far the next visible section header pushes it up. dispatchDraw then
 * paints the header over the rows at that offset, and setAdapter clears the cached header.
 */
package com.fn.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a sectioned adapter (see adapter.SectionedBaseAdapter) that keeps the header of
 * the section at the top pinned above the rows; the next section's header pushes it up as it
 * arrives. A scroll listener set from outside still gets every scroll callback.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * What the list needs from its adapter to know the sections. Positions are adapter
     * positions (list header views not counted).
     */
    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getCount();
    }

    private OnScrollListener mOnScrollListener;
    private PinnedSectionedHeaderAdapter mAdapter;
    /**
     * Not a child of the list; it is measured, laid out and drawn only by this class.
     */
    private View mCurrentHeader;
    /**
     * -1 means no section is pinned yet.
     */
    private int mCurrentSection = -1;
    /**
     * Zero or negative: how many pixels the pinned header is moved up.
     */
    private float mHeaderOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Calls the super method directly, since the override below would only store the list as
        // its own delegate.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mCurrentHeader = null;
        mCurrentSection = -1;
        // An adapter without the interface gives a plain list with no pinned header.
        mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Converts to an adapter position; e.g. with one list header view and firstVisibleItem 0,
        // first is -1, so no header is pinned while that view is at the top.
        int first = firstVisibleItem - getHeaderViewsCount();
        if (mAdapter == null || mAdapter.getCount() == 0 || first < 0 || first >= mAdapter.getCount()) {
            mCurrentHeader = null;
            mHeaderOffset = 0;
            invalidate();
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        // The adapter is asked again only when the section changes; passing the old view lets it
        // rebind that view instead of inflating a new one.
        if (mCurrentHeader == null || section != mCurrentSection) {
            mCurrentHeader = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
            mCurrentSection = section;
            // Marks the rebound view as needing layout, so ensurePinnedHeaderLayout measures it
            // again.
            mCurrentHeader.forceLayout();
        }
        ensurePinnedHeaderLayout(mCurrentHeader);
        // The first header below the top row pushes the pinned one up once they overlap.
        mHeaderOffset = 0;
        int pinnedHeight = mCurrentHeader.getMeasuredHeight();
        // Since first is 0 or more, child 0 is adapter row first, so child i is row first + i.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = first + i;
            if (position >= mAdapter.getCount()) {
                break;
            }
            if (mAdapter.isSectionHeader(position)) {
                View header = getChildAt(i);
                if (header != null && header.getTop() < pinnedHeight) {
                    // E.g. a pinned header 40 px tall and the next header's top at 25 give an
                    // offset of -15, so the pinned header is drawn 15 px higher.
                    mHeaderOffset = header.getTop() - pinnedHeight;
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void ensurePinnedHeaderLayout(View header) {
        // Measures only when layout was requested or the list width changed since the last
        // measure.
        if (header.isLayoutRequested() || header.getWidth() != getWidth()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightSpec;
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // A positive layout height is used exactly; otherwise the header takes its natural
            // height.
            if (lp != null && lp.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            header.measure(widthSpec, heightSpec);
            // Laid out at the origin because dispatchDraw moves the canvas to where the header
            // goes.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the pinned header paints over them.
        super.dispatchDraw(canvas);
        if (mAdapter == null || mCurrentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(0, mHeaderOffset);
        // Clips to the header's height so it covers only its own band at the top.
        canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
