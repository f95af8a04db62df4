/*
 * Sends a tap on the discovery site list's left button to
 * DiscoverySiteListActivity.OnLeftBtnClick. ButterKnife's DebouncingOnClickListener filters out
 * rapid repeat taps.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DiscoveryLeftButtonClickListener extends DebouncingOnClickListener {
    final DiscoverySiteListActivity$$ViewBinder binder;
    final DiscoverySiteListActivity activity;

    DiscoveryLeftButtonClickListener(DiscoverySiteListActivity$$ViewBinder binder, DiscoverySiteListActivity activity){
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(View v) {
        activity.OnLeftBtnClick();
    }
}
