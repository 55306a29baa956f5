package com.fn.www.dao;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A page that wants the Back key first. The host activity implements BackHandlerInterface; the
 * page that is shown to the user registers itself there, and the host asks it in onBackPressed.
 * onBackPressed returns true when the page used the key, false to leave it to the host.
 */
public abstract class BackHandledFragment extends Fragment {

    protected BackHandlerInterface backHandlerInterface;

    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BackHandlerInterface) {
            backHandlerInterface = (BackHandlerInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // In a pager every page starts, so only the page the user sees takes the key.
        if (backHandlerInterface != null && getUserVisibleHint()) {
            backHandlerInterface.setSelectedFragment(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && backHandlerInterface != null) {
            backHandlerInterface.setSelectedFragment(this);
        }
    }

    public interface BackHandlerInterface {
        void setSelectedFragment(BackHandledFragment selectedFragment);
    }
}
