/*
 * Opens the feedback type choice by passing a tap to FeedbackActivity.onSelectFeedbackType.
 * DebouncingOnClickListener suppresses rapid repeat taps.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedbackTypeClickListener extends DebouncingOnClickListener {
    final FeedbackActivity$$ViewBinder binder;
    final FeedbackActivity activity;

    FeedbackTypeClickListener(FeedbackActivity$$ViewBinder binder, FeedbackActivity activity){
        super();
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(View v) {
        activity.onSelectFeedbackType();
    }
}
