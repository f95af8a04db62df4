/*
 * Bound click listener for the nickname row. The debouncing base class ignores rapid repeat taps
 * and forwards each accepted one to OnNickNameItemClick.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NickNameClickListener extends DebouncingOnClickListener {
    final UserAccountActivity$$ViewBinder binder;
    final UserAccountActivity activity;

    NickNameClickListener(UserAccountActivity$$ViewBinder binder, UserAccountActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.OnNickNameItemClick();
    }
}
