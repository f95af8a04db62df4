/*
 * Retry handler that fetches the current article again, using the news id stored in the news
 * fragment.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final NewsFragment fragment;

    ReloadClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fetchArticle(fragment.newsId);
    }
}
