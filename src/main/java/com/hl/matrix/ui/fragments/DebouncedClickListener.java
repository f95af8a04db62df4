package com.hl.matrix.ui.fragments;

import android.view.View;

/**
 * Calls loadArticles(0, true) only on a double click. A single click just opens a 200 ms window.
 */
class DebouncedClickListener implements View.OnClickListener {
    final FollowArticleListFragment fragment;
    boolean canClick;

    DebouncedClickListener(FollowArticleListFragment fragment) {
        this.fragment = fragment;
        canClick = true;
    }

    @Override
    public void onClick(View v) {
        // a second click before the reset thread restores the flag counts as a double click
        if (canClick) {
            canClick = false;
            Thread t = new DebounceResetThread(this);
            t.start();
        } else {
            // Re-armed here, so a third click opens a new window instead of reloading again.
            canClick = true;
            fragment.loadArticles(true);
        }
    }
}
