/*
 * Swipe-refresh listener for the favorite discovery screen. Each pull reloads the favorite groups
 * through the fragment's loadGroups.
 */
package com.hl.matrix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class FavoriteRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FavoriteDiscoveryFragment fragment;

    FavoriteRefreshListener(FavoriteDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadGroups();
    }
}
