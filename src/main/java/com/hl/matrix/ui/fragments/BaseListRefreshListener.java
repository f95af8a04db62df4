/*
 * Swipe-refresh listener bound to a base list fragment. Its onRefresh is empty, so a pull does
 * nothing from here.
 */
package com.hl.matrix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class BaseListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseListFragment fragment;

    BaseListRefreshListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
    }
}
