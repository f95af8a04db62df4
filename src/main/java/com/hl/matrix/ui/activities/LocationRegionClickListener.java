/*
 * Bound click listener for the location row. The debouncing base class swallows rapid repeat taps
 * and forwards each accepted one to onLocationRegion.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LocationRegionClickListener extends DebouncingOnClickListener {
    final UserAccountActivity$$ViewBinder binder;
    final UserAccountActivity activity;

    LocationRegionClickListener(UserAccountActivity$$ViewBinder binder, UserAccountActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onLocationRegion();
    }
}
