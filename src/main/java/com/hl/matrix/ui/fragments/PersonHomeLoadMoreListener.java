/*
 * Passes the list's load-more callback on to the person home fragment, but only while its noMore
 * flag is false, so reaching the end stops further requests.
 */
package com.hl.matrix.ui.fragments;

import com.hl.matrix.ui.widgets.autoload.PullableListView;

class PersonHomeLoadMoreListener implements PullableListView.OnLoadMoreListener {
  final PersonHomePageFragment fragment;

  PersonHomeLoadMoreListener(PersonHomePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore(PullableListView view) {
    if(!this.fragment.noMore) {
      this.fragment.loadMore();
    }

  }
}
