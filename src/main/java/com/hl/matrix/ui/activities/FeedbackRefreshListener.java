/*
 * Reloads the feedback list when the user pulls to refresh, by calling
 * MyFeedbackActivity.loadFeedbackList.
 */
package com.hl.matrix.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class FeedbackRefreshListener implements SwipeRefreshLayout.OnRefreshListener {


    final MyFeedbackActivity activity;

    FeedbackRefreshListener(MyFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadFeedbackList();
    }
}
