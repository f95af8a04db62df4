/*
 * Toggles the favorite state of the current article: a favorited article is removed from
 * favorites, otherwise the group picker dialog opens. The favorite view is refreshed in both
 * cases.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import com.hl.matrix.core.model.NewsSummary;

class FavoriteClickListener implements View.OnClickListener {
    final NewsFragment fragment;

    FavoriteClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NewsSummary curSummary = fragment.app.newsCache.getSummary(fragment.newsId);
        if (curSummary.isFavorite)
            fragment.app.newsCache.removeFromFavorite(fragment.newsId);
        else
            fragment.showFavoriteGroupDialog();

        fragment.updateFavoriteView();
    }
}
