/*
 * Observes touches on the article view without acting on them: returning false from onTouch leaves
 * the event to the view's own handling.
 */
package com.hl.matrix.ui.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves every touch to the pager, which pages and reports swipes itself.
 */
class ArticleTouchListener implements View.OnTouchListener {
    final ArticleActivity activity;

    ArticleTouchListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
