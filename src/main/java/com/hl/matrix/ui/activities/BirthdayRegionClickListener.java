/*
 * Bound click listener for the birthday row. The debouncing base class drops taps that follow too
 * quickly and forwards each accepted one to onBirthdayRegion.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BirthdayRegionClickListener extends DebouncingOnClickListener {
    final UserAccountActivity$$ViewBinder binder;
    final UserAccountActivity activity;

    BirthdayRegionClickListener(UserAccountActivity$$ViewBinder binder, UserAccountActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onBirthdayRegion();
    }
}
