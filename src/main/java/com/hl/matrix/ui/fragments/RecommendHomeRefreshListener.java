/*
 * On swipe-to-refresh, empties the fragment's sitesByType map, then asks the site API for four
 * lists: recommend, random, editor-recommended and recently added. The map is cleared before any
 * fetch starts.
 */
package com.hl.matrix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class RecommendHomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final RecommendHomeFragment fragment;

  RecommendHomeRefreshListener(RecommendHomeFragment recommendHomeFragment) {
    this.fragment = recommendHomeFragment;
  }

  @Override
  public void onRefresh() {
    this.fragment.sitesByType.clear();
    this.fragment.application.siteApi.fetchRecommend();
    this.fragment.application.siteApi.fetchRandom();
    this.fragment.application.siteApi.fetchEditorRecommended();
    this.fragment.application.siteApi.fetchRecentlyAdded();
  }
}
