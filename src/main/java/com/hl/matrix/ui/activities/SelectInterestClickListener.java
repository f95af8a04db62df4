/*
 * Bound click listener for the interests control. The debouncing base class drops taps that arrive
 * too quickly and forwards each accepted one to OnSelectInterestClick.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectInterestClickListener extends DebouncingOnClickListener {
    final UserAccountActivity$$ViewBinder binder;
    final UserAccountActivity activity;

    SelectInterestClickListener(UserAccountActivity$$ViewBinder binder, UserAccountActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.OnSelectInterestClick();
    }
}
