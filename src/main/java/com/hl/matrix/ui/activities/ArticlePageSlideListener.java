/*
 * Handles swipes at the two ends of the article pager. A right slide on the first page leaves the
 * screen as if Back had been pressed. A left slide on the last page shows the is_last_article
 * toast.
 */
package com.hl.matrix.ui.activities;

import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.ui.widgets.HLViewPage;

class ArticlePageSlideListener implements HLViewPage.SlidingListener {

    final ArticleActivity activity;

    ArticlePageSlideListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSliding(HLViewPage.SlidingDirection direction) {
        if (activity.newsViewPager.getCurrentItem() == 0) {
            if (direction == HLViewPage.SlidingDirection.SLIDING_RIGHT) {
                activity.onBackPressed();
            }
        }

        // This is a separate check rather than an else-if. With a single page, index 0 is also the
        // last page, so either direction can act. The pager's adapter must be set before this line
        // runs.
        if (activity.newsViewPager.getCurrentItem() == activity.newsViewPager.getAdapter().getCount() - 1) {
            if (direction == HLViewPage.SlidingDirection.SLIDING_LEFT) {
                Toast.makeText(activity.getApplicationContext(), R.string.is_last_article, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
