/*
 * Forwards a debounced tap on the private-message view to MyMessageActivity.onPrivateMessageClick.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PrivateMessageClickListener extends DebouncingOnClickListener {

    final MyMessageActivity$$ViewBinder binder;

    final MyMessageActivity activity;

    PrivateMessageClickListener(MyMessageActivity$$ViewBinder binder, MyMessageActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onPrivateMessageClick();
    }
}
