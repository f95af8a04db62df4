/*
 * Swipe-to-refresh callback that reloads the followee list by calling the fragment's
 * fetchFollowees each time the user pulls down.
 */
package com.hl.matrix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Simple refresh listener for swipe refresh layout.
 */
class FolloweeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyFolloweeFragment fragment;

    FolloweeRefreshListener(MyFolloweeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.fetchFollowees();
    }
}
