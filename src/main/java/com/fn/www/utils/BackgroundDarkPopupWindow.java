package com.fn.www.utils;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A PopupWindow that dims the screen behind it while it shows. By default the whole screen is
 * dimmed; darkBelow(view) limits the dim to the part below that view, and resetDarkPosition goes
 * back to the whole screen. The dim layer is a view laid over the anchor's window and is removed
 * again on dismiss.
 */
public class BackgroundDarkPopupWindow extends PopupWindow {
    private int darkColor = Color.parseColor("#a0000000");
    private View darkBelowView;
    private View darkView;

    public BackgroundDarkPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void setDarkColor(int color) {
        this.darkColor = color;
    }

    public void resetDarkPosition() {
        darkBelowView = null;
    }

    public void darkBelow(View view) {
        darkBelowView = view;
    }

    @Override
    public void showAsDropDown(View anchor) {
        showDark(anchor);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showDark(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        showDark(parent);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        removeDark();
        super.dismiss();
    }

    private void showDark(View anchor) {
        removeDark();
        View root = anchor.getRootView();
        if (!(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) root;
        int top = 0;
        if (darkBelowView != null) {
            int[] below = new int[2];
            int[] origin = new int[2];
            darkBelowView.getLocationInWindow(below);
            group.getLocationInWindow(origin);
            top = below[1] - origin[1] + darkBelowView.getHeight();
        }
        darkView = new View(anchor.getContext());
        darkView.setBackgroundColor(darkColor);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = top;
        group.addView(darkView, params);
    }

    private void removeDark() {
        if (darkView != null && darkView.getParent() instanceof ViewGroup) {
            ((ViewGroup) darkView.getParent()).removeView(darkView);
        }
        darkView = null;
    }
}
