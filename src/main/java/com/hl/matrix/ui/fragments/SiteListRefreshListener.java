/*
 * Swipe-refresh handler for the discovery site list. With no network it shows a short offline
 * toast and stops the refresh spinner itself, since no load will end it. Otherwise it reloads the
 * sites through loadSites.
 */
package com.hl.matrix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.util.CommonUtils;

class SiteListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DiscoverySiteListFragment fragment;

    SiteListRefreshListener(DiscoverySiteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!CommonUtils.isNetworkAvailable(fragment.app.getApplicationContext())) {
            Toast.makeText(fragment.app.getApplicationContext(), R.string.offline_state,
                    Toast.LENGTH_SHORT).show();
            fragment.swipeRefresh.setRefreshing(false);
        } else {
            fragment.loadSites();
        }
    }
}
