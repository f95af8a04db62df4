/*
 * Swipe-to-refresh callback that reloads the follower list by calling the fragment's
 * fetchFollowers each time the user pulls down.
 */
package com.hl.matrix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Simple refresh listener for swipe refresh layout.
 */
class FollowerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyFollowerFragment fragment;

    FollowerRefreshListener(MyFollowerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.fetchFollowers();
    }
}
