/*
 * Handles taps on the my-article tab. From another tab, a tap switches to this one. A tap while
 * this tab is already current opens the subscription manager of the MyArticleFragment found by its
 * tag.
 */
package com.hl.matrix.ui.activities;

import android.support.v4.app.Fragment;
import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.ui.fragments.MyArticleFragment;

class MyArticleTabClickListener implements View.OnClickListener {
    final MainTabActivity activity;
    /**
     * Set true in the constructor; while it is false, clicks are ignored.
     */
    private boolean enabled;

    MyArticleTabClickListener(MainTabActivity activity) {
        this.activity = activity;
        this.enabled = true;
    }

    @Override
    public void onClick(View v) {
        if (!enabled) {
            return;
        }
        if (activity.currentTabId != R.id.my_article_tab) {
            activity.selectTab(R.id.my_article_tab, 0);
        } else {
            Fragment fragment = activity.fragmentManager.findFragmentByTag("my_article_fragment_tag");
            // instanceof is false for null, so a missing fragment is skipped.
            if (fragment instanceof MyArticleFragment) {
                ((MyArticleFragment) fragment).openSubscribeManager();
            }
        }
    }

}
