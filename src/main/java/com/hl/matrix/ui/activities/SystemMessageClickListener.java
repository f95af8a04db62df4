/*
 * Forwards a debounced tap on the system-message view to MyMessageActivity.onSystemMessageClick.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SystemMessageClickListener extends DebouncingOnClickListener {

    final MyMessageActivity$$ViewBinder binder;

    final MyMessageActivity activity;

    SystemMessageClickListener(MyMessageActivity$$ViewBinder binder, MyMessageActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onSystemMessageClick();
    }
}
