/*
 * Listens to the article pager only to trigger loading more; the scroll callbacks are left empty.
 */
package com.hl.matrix.ui.activities;

import android.support.v4.view.ViewPager;

import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.util.TimeUtils;

/**
 * Reaching the last loaded article asks the list it came from for the next 20, older than the last
 * one by the time the list pages by (as the list's own load-more does).
 */
class ArticlePageChangeListener implements ViewPager.OnPageChangeListener {
    final ArticleActivity activity;

    ArticlePageChangeListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a pager opened from an article list has a display state to load more for.
        if (position == activity.adapter.getCount() - 1 && activity.displayState != null) {
            // getSummary is given the activity's article ids, and its result supplies the paging
            // time.
            NewsSummary last = activity.app.newsCache.getSummary(activity.getArticleIds());
            // classType 5 uses favoriteAt even when displayType is "history", because it is
            // checked first. "history" uses readAt, and anything else uses createAt.
            long at = activity.displayState.classType == 5 ? last.favoriteAt
                    : activity.displayState.displayType.equals("history") ? last.readAt : last.createAt;
            // The time is sent as an ISO 8601 string, and selecting the last page again asks
            // again.
            activity.loadArticles(TimeUtils.formatIso8601(at), 20);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
