/*
 * Bound click listener for the change-password control. The debouncing base class drops taps that
 * follow too quickly and passes each accepted one to OnModifyPassword.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ModifyPasswordClickListener2 extends DebouncingOnClickListener {
    final UserAccountActivity$$ViewBinder binder;
    final UserAccountActivity activity;

    ModifyPasswordClickListener2(UserAccountActivity$$ViewBinder binder, UserAccountActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.OnModifyPassword();
    }
}
