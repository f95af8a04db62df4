/*
 * Routes a tap on the browser's share control to BrowserActivity.onShareClick. ButterKnife's
 * DebouncingOnClickListener filters out rapid repeat taps before doClick runs.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BrowserShareClickListener extends DebouncingOnClickListener {
    final BrowserActivity$$ViewBinder binder;
    final BrowserActivity activity;

    BrowserShareClickListener(BrowserActivity$$ViewBinder binder, BrowserActivity activity){
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(View v) {
        activity.onShareClick();
    }
}
