/*
 * Leaves the feedback screen as if Back had been pressed.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class FeedbackBackClickListener2 implements View.OnClickListener {

    final MyFeedbackActivity activity;

    FeedbackBackClickListener2(MyFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
