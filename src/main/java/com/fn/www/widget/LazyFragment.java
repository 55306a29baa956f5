package com.fn.www.widget;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads when it is first shown: isVisible follows the user-visible hint, and
 * lazyLoad runs each time the page becomes visible (the page itself checks that its views exist).
 */
public abstract class LazyFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
