/*
 * Runnable that, each time it runs, calls performDeferredAction on the BaseFragment given to its
 * constructor.
 */
package com.jwt.calpol.fragments;

final class DeferredFragmentAction implements Runnable {
    private BaseFragment fragment;

    DeferredFragmentAction(BaseFragment fragment) {
        this.fragment = fragment;
    }
    public final void run() {
        this.fragment.performDeferredAction();
    }
}
