/*
 * Bound click listener for the exit-account control. The debouncing base class ignores taps that
 * come too close together and passes each accepted one to onExitAccountClick.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ExitAccountClickListener2 extends DebouncingOnClickListener {
    final UserAccountActivity$$ViewBinder binder;
    final UserAccountActivity activity;

    ExitAccountClickListener2(UserAccountActivity$$ViewBinder binder, UserAccountActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onExitAccountClick();
    }
}
