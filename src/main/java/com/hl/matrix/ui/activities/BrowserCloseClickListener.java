/*
 * Routes a tap on the browser's close control to BrowserActivity.onCloseClick. ButterKnife's
 * DebouncingOnClickListener drops rapid repeat taps before doClick runs.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BrowserCloseClickListener extends DebouncingOnClickListener {
    final BrowserActivity$$ViewBinder binder;
    final BrowserActivity activity;

    BrowserCloseClickListener(BrowserActivity$$ViewBinder binder, BrowserActivity activity){
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(View v) {
        activity.onCloseClick();
    }
}
