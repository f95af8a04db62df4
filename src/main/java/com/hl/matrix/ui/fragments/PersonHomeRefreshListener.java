/*
 * Turns a swipe-to-refresh on the person home page into a reload of the first page through the
 * fragment's loadFirstPage.
 */
package com.hl.matrix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class PersonHomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final PersonHomePageFragment fragment;

  PersonHomeRefreshListener(PersonHomePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    this.fragment.loadFirstPage();
  }
}
