/*
 * Submits feedback by passing a tap to FeedbackActivity.onSubmitFeedbackBtn.
 * DebouncingOnClickListener suppresses rapid repeat taps on the submit button.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SubmitFeedbackClickListener extends DebouncingOnClickListener {
    final FeedbackActivity$$ViewBinder binder;
    final FeedbackActivity activity;

    SubmitFeedbackClickListener(FeedbackActivity$$ViewBinder binder, FeedbackActivity activity){
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(View v) {
        activity.onSubmitFeedbackBtn();
    }
}
