/*
 * Bound click listener for the gender row. The debouncing base class filters out rapid repeat taps
 * and forwards each accepted one to the activity's onGenderRegion.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GenderRegionClickListener extends DebouncingOnClickListener {
    final UserAccountActivity$$ViewBinder binder;
    final UserAccountActivity activity;

    GenderRegionClickListener(UserAccountActivity$$ViewBinder binder, UserAccountActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onGenderRegion();
    }
}
