/*
 * Pull-to-refresh callback whose only action is to ask the theme manager to fetch the user profile
 * again, passing the argument 2.
 */
package com.hl.matrix.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final UserAccountActivity activity;

    SwipeRefreshListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.app.themeManager.getUserProfile(2);
    }
}
