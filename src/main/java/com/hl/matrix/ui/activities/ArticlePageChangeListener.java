package com.hl.matrix.ui.activities;

import android.support.v4.view.ViewPager;

/**
 * Reaching the last loaded article asks the list it came from for the next 20, continuing after
 * the last id.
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
            activity.loadArticles(activity.getArticleIds(), 20);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
