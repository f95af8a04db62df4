/*
 * Sends a tap on the feedback screen's back control to FeedbackActivity.onBackPressed, so it acts
 * like the system back key.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class FeedbackBackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackBackClickListener(FeedbackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
