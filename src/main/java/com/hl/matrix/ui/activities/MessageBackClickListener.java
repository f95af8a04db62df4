/*
 * Forwards a debounced tap on the back view to MyMessageActivity.onBack.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MessageBackClickListener extends DebouncingOnClickListener {

    final MyMessageActivity$$ViewBinder binder;

    final MyMessageActivity activity;

    MessageBackClickListener(MyMessageActivity$$ViewBinder binder, MyMessageActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onBack();
    }
}
