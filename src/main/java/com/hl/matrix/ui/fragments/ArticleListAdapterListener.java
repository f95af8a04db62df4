/*
 * Forwards article-list adapter actions to the owning list fragment. Only a multi-article
 * selection does anything: it passes the id list and the tapped position to openArticle. The
 * single-item, site and load-more callbacks are left empty.
 */
package com.hl.matrix.ui.fragments;

import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.ui.adapters.ArticleListAdapter;

import java.util.ArrayList;

class ArticleListAdapterListener implements ArticleListAdapter.ActionListener {

    final BaseArticleListItemFragment fragment;

    ArticleListAdapterListener(BaseArticleListItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemsSelected(ArrayList<String> articleIds, int position) {
        fragment.openArticle(articleIds, position);

    }

    @Override
    public void onItemSelected(String id, int position) {

    }

    @Override
    public void onSiteSelected(Subscribe site) {

    }

    @Override
    public void onLoadMore() {
    }
}
