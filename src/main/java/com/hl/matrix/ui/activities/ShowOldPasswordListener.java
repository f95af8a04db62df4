/*
 * Debounced click handler that calls ModifyPasswordActivity.onShowOldPassword. The base class
 * drops rapid repeat clicks, so one tap toggles only once.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShowOldPasswordListener extends DebouncingOnClickListener {
    final ModifyPasswordActivity$$ViewBinder binder;
    final ModifyPasswordActivity activity;

    ShowOldPasswordListener(ModifyPasswordActivity$$ViewBinder binder, ModifyPasswordActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onShowOldPassword();
    }
}
