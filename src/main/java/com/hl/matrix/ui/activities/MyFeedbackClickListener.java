/*
 * Opens the user's own feedback by passing a tap to FeedbackActivity.onMyFeedback.
 * DebouncingOnClickListener suppresses rapid repeat taps.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyFeedbackClickListener extends DebouncingOnClickListener {
    final FeedbackActivity$$ViewBinder binder;
    final FeedbackActivity activity;

    MyFeedbackClickListener(FeedbackActivity$$ViewBinder binder, FeedbackActivity activity){
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(View v) {
        activity.onMyFeedback();
    }
}
