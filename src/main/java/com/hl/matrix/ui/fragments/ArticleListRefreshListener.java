/*
 * Handles a swipe-to-refresh on an article list. It asks the owning fragment to reload its
 * articles in refresh mode, and shows a short offline toast when no network is available.
 */
package com.hl.matrix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.util.CommonUtils;

class ArticleListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final BaseArticleListItemFragment fragment;

  ArticleListRefreshListener(BaseArticleListItemFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    // The reload starts before the network check, so an offline refresh still calls loadArticles
    // and the toast only adds a notice.
    this.fragment.loadArticles(true);
    if(!CommonUtils.isNetworkAvailable(this.fragment.getAppContext())) {
      Toast.makeText(this.fragment.getAppContext(), R.string.offline_state, Toast.LENGTH_SHORT).show();
    }

  }
}
