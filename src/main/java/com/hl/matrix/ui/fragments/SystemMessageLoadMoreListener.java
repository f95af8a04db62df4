/*
 * On load-more, unless the fragment has already shown its no-more state, shows the list's
 * load-more indicator and calls loadPage with the adapter's item count. For example, with 20
 * messages loaded it calls loadPage(20).
 */
package com.hl.matrix.ui.fragments;

import com.hl.matrix.ui.widgets.autoload.PullableListView;

class SystemMessageLoadMoreListener implements PullableListView.OnLoadMoreListener {
  final SystemMessageFragment fragment;

  SystemMessageLoadMoreListener(SystemMessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore(PullableListView view) {
    if(!this.fragment.noMoreShown) {
      this.fragment.listView.setLoadmoreVisible(true);
      this.fragment.loadPage(this.fragment.adapter.getCount());
    }

  }
}
