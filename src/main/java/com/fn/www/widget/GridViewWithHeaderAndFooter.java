/*
 * Wraps the caller's adapter in Wrapper, which lays out positions as header rows, then items, then
 * invisible padding cells up to a whole row, then footer rows, so each header and footer row
 * starts at column 0. The cell at column 0 of such a row shows the view inside a FullWidth frame
 * measured across the grid, and the other cells of that row get Spacers. Adding or removing
 * headers or footers and setting an adapter all go through refresh, which builds the wrapper once
 * and afterwards only notifies it.
 */
package com.fn.www.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A GridView with full-width header rows above its items and footer rows below them. Each header
 * or footer takes one whole row (getNumColumns() positions) and the last item row is padded, so the
 * adapter's count plus getNumColumns() is the position after a single footer.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    /**
     * addHeaderView does not check for duplicates, while addFooterView adds a footer only once.
     */
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * Keeps one frame per header or footer view, so repeated getView calls return the same frame
     * instead of reparenting the view each time.
     */
    private final Map<View, FullWidth> holders = new HashMap<>();
    private ListAdapter original;
    private Wrapper wrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        headers.add(v);
        refresh();
    }

    public void addFooterView(View v) {
        if (!footers.contains(v)) {
            footers.add(v);
        }
        refresh();
    }

    public boolean removeFooterView(View v) {
        boolean removed = footers.remove(v);
        refresh();
        return removed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old adapter from the wrapper that is about to be dropped, so it no
        // longer notifies that wrapper.
        if (wrapper != null && original != null) {
            original.unregisterDataSetObserver(wrapper.relay);
        }
        original = adapter;
        // A null wrapper makes refresh build a new Wrapper, whose constructor registers with the
        // new adapter, and set it on the grid.
        wrapper = null;
        refresh();
    }

    private void refresh() {
        if (wrapper == null) {
            wrapper = new Wrapper();
            super.setAdapter(wrapper);
        } else {
            wrapper.notifyDataSetChanged();
        }
    }

    /**
     * getNumColumns can return a non-positive value before layout, so the count is held at 1 or
     * more and the divisions and modulos below never use zero.
     */
    private int columns() {
        return Math.max(1, getNumColumns());
    }

    private class Wrapper extends BaseAdapter {
        /**
         * Forwards change and invalidation of the caller's adapter as the wrapper's own, so
         * GridView recomputes the counts.
         */
        private final DataSetObserver relay = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        Wrapper() {
            if (original != null) {
                original.registerDataSetObserver(relay);
            }
        }

        private int items() {
            return original == null ? 0 : original.getCount();
        }

        private int headerSlots() {
            return headers.size() * columns();
        }

        /**
         * Rounds the item count up to whole rows: with 3 columns, 7 items give 7 + (3 - 1) % 3 =
         * 9, and 6 items give 6 + 3 % 3 = 6.
         */
        private int padded() {
            int n = items();
            return n + (columns() - n % columns()) % columns();
        }

        @Override
        public int getCount() {
            // E.g. 2 headers, 3 columns, 7 items and 1 footer give 6 + 9 + 3 = 18 positions.
            return headerSlots() + padded() + footers.size() * columns();
        }

        /**
         * Returns the adapter index, or -1 for header, padding and footer positions.
         */
        private int item(int position) {
            int i = position - headerSlots();
            return i >= 0 && i < items() ? i : -1;
        }

        @Override
        public Object getItem(int position) {
            int i = item(position);
            return i < 0 ? null : original.getItem(i);
        }

        @Override
        public long getItemId(int position) {
            int i = item(position);
            return i < 0 ? -1 : original.getItemId(i);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and padding cells are reported as disabled by isEnabled, so not every
            // item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int i = item(position);
            return i >= 0 && original.isEnabled(i);
        }

        @Override
        public int getViewTypeCount() {
            return original == null ? 1 : Math.max(1, original.getViewTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            int i = item(position);
            // ITEM_VIEW_TYPE_IGNORE keeps frames and Spacers out of recycling, so the caller's
            // adapter never gets one as convertView.
            return i < 0 ? ITEM_VIEW_TYPE_IGNORE : original.getItemViewType(i);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int i = item(position);
            if (i >= 0) {
                return original.getView(i, convertView, parent);
            }
            // With 3 columns, 2 headers (6 slots) and 7 items padded to 9: position 4 is header 1
            // at column 1, a Spacer; position 13 gives fixed -2, a padding Spacer at column (13 -
            // 6) % 3 = 1; position 15 gives fixed 0, footer 0's frame.
            int fixed = position - headerSlots() - padded();
            View row;
            if (position < headerSlots()) {
                row = headers.get(position / columns());
                fixed = position;
            } else if (fixed >= 0) {
                row = footers.get(fixed / columns());
            } else {
                return new Spacer(parent.getContext(), (position - headerSlots()) % columns());
            }
            if (fixed % columns() != 0) {
                return new Spacer(parent.getContext(), fixed % columns());
            }
            FullWidth holder = holders.get(row);
            // A new frame is made when there is none, or when the view has been moved out of its
            // old one.
            if (holder == null || row.getParent() != holder) {
                holder = new FullWidth(parent.getContext(), row);
                holders.put(row, holder);
            }
            return holder;
        }
    }

    /**
     * Holds a header or footer and measures it across the whole grid.
     */
    private class FullWidth extends FrameLayout {
        FullWidth(Context context, View content) {
            super(context);
            // A view can have only one parent, so it is detached first; otherwise addView would
            // throw.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // GridView gives each cell a column-wide spec; this replaces it with the grid's inner
            // width, exactly, so the row spans every column.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Fills the other cells of a header or footer row or of the last item row, as tall as the
     * row's cells before it (GridView puts the next row under a row's last cell).
     */
    private static class Spacer extends View {
        private final int column;

        Spacer(Context context, int column) {
            super(context);
            this.column = column;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is the tallest of the `column` children just before this one in the grid,
            // e.g. column 2 at child 8 looks at children 6 and 7; Math.max(0, ...) stops at the
            // first visible child.
            int height = 0;
            if (getParent() instanceof ViewGroup) {
                ViewGroup grid = (ViewGroup) getParent();
                int at = grid.indexOfChild(this);
                for (int k = Math.max(0, at - column); k < at; k++) {
                    height = Math.max(height, grid.getChildAt(k).getMeasuredHeight());
                }
            }
            // Width is taken as the spec gives it; the view is invisible, so it only holds space.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
