package com.hl.matrix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Swipe refresh listener for the subscribe list.
 */
class SubscribeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MySubscribeFragment fragment;

    SubscribeRefreshListener(MySubscribeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every swipe requests the subscribe list again; no other work is done here.
     */
    @Override
    public void onRefresh() {
        fragment.app.themeManager.getSubscribes(1);
    }
}
