/*
 * Swipe-to-refresh on system messages calls loadPage(0), where the load-more listener passes the
 * adapter's item count instead.
 */
package com.hl.matrix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class SystemMessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final SystemMessageFragment fragment;

  SystemMessageRefreshListener(SystemMessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    this.fragment.loadPage(0);
  }
}
