/*
 * Adds spacing to RecyclerView items: each item gets the vertical value as its left and right
 * inset and the horizontal value as its top gap, except the item at position 0, which gets no top
 * gap.
 */
package com.fn.www.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration{
    private int HORIZONTAL;
    private int VERTICAL;

    public SpacesItemDecoration(int horizontal ,int vertical){
        this.HORIZONTAL = horizontal;
        this.VERTICAL = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left =VERTICAL;
        outRect.right = VERTICAL;
        if (parent.getChildLayoutPosition(view) == 0){
            outRect.top = 0;
        } else {
            outRect.top = HORIZONTAL;
        }
    }
}
