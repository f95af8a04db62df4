/*
 * Handles a swipe-to-refresh on the private message list by calling the fragment's loadPage with
 * 0.
 */
package com.hl.matrix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class PrivateMessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final PrivateMessageFragment fragment;

  PrivateMessageRefreshListener(PrivateMessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    this.fragment.loadPage(0);
  }
}
