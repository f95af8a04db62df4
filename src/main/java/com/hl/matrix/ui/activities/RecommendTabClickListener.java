/*
 * Switches MainTabActivity to the recommend tab on each click, passing 0 as selectTab's second
 * argument.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import com.hl.matrix.R;

class RecommendTabClickListener implements View.OnClickListener {
    final MainTabActivity activity;
    /**
     * Set true in the constructor; while it is false, clicks are ignored.
     */
    private boolean enabled;

    RecommendTabClickListener(MainTabActivity activity) {
        this.activity = activity;
        this.enabled = true;
    }

    @Override
    public void onClick(View v) {
        if (!enabled) {
            return;
        }
        activity.selectTab(R.id.recommend_tab, 0);
    }
}
