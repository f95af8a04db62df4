/*
 * Handles a swipe-to-refresh gesture on an article list by asking the fragment to reload from its
 * cache.
 */
package com.hl.matrix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.util.CommonUtils;

class ArticleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ArticleListFragment fragment;

    ArticleRefreshListener(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshFromCache(true);
        // The reload above runs first and whatever the connectivity is; the toast is only a notice
        // and does not stop it.
        if (!CommonUtils.isNetworkAvailable(fragment.getAppContext())) {
            Toast.makeText(fragment.getAppContext(),R.string.offline_state, Toast.LENGTH_SHORT).show();
        }
    }

}
