/*
 * Handles actions from the site's article list. Only onItemsSelected does anything: it opens the
 * articles; single-item, site and load-more events are ignored.
 */
package com.hl.matrix.ui.activities;

import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.ui.adapters.ArticleListAdapter;

import java.util.ArrayList;

class SiteCategoryListener implements ArticleListAdapter.ActionListener{
    final SiteActivity activity;

    SiteCategoryListener(SiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsSelected(ArrayList<String> articles, int pos) {
        // The full list and the tapped index are passed on, so openArticle receives every article
        // together with the one that was chosen.
        activity.openArticle(articles, pos);
    }

    @Override
    public void onItemSelected(String article, int pos) {
        //do nothing
    }

    @Override
    public void onSiteSelected(Subscribe site) {
        //do nothing
    }

    @Override
    public void onLoadMore() {
        //do nothing
    }
}
