/*
 * Click handler that calls LoginSnsActivity.onCreateNewAccount. The debouncing base class drops
 * rapid repeat clicks, so account creation is not triggered twice at once.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginSnsCreateAccountListener extends
        DebouncingOnClickListener {
    final LoginSnsActivity$$ViewBinder binder;
    final LoginSnsActivity activity;

    LoginSnsCreateAccountListener(
            LoginSnsActivity$$ViewBinder binder, LoginSnsActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onCreateNewAccount();
    }
}
