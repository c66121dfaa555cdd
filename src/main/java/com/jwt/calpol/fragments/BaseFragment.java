package com.jwt.calpol.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jwt.calpolireland.R;

/**
 * Base of the popup fragments: the shared frame (content box, bottom box, alternative box and
 * warning), Back and close handling, and an action deferred until the frame has been laid out.
 */
public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_base, container, false);
        // post queues the action on the view's message queue, so setupPager runs after
        // onCreateView returns, not during it.
        root.post(new DeferredFragmentAction(this));
        return root;
    }

    /** True when the fragment took the Back press itself. */
    public boolean handleBackPressed() {
        // Delegates to onBackPressed, which is the method subclasses override.
        return onBackPressed();
    }

    public boolean onBackPressed() {
        // false means the fragment did not take the Back press.
        return false;
    }

    /** True when the fragment took the close request itself and the popup stays. */
    public boolean onCloseRequested() {
        // false by default, so the popup is hidden.
        return false;
    }

    /**
     * Final and package-visible. The posted action calls it, and subclasses change setupPager
     * instead.
     */
    final void performDeferredAction() {
        setupPager();
    }

    /** Runs once the frame has its size. */
    public void setupPager() {
    }
}
