/*
 * Bound click listener for the portrait row. The debouncing base class filters rapid repeat taps
 * and forwards each accepted one to onPortraitRegionClick.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PortraitRegionClickListener extends DebouncingOnClickListener {
    final UserAccountActivity$$ViewBinder binder;
    final UserAccountActivity activity;

    PortraitRegionClickListener(UserAccountActivity$$ViewBinder binder, UserAccountActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onPortraitRegionClick();
    }
}
