package com.hl.matrix.ui.fragments;

import android.view.View;

class ArticleTabClickListener implements View.OnClickListener {
  final RecommendedArticlePageFragment fragment;
  boolean ready = true;

  ArticleTabClickListener(RecommendedArticlePageFragment fragment) {
    this.fragment = fragment;
  }

  // A second click within the debounce window scrolls the current list to the top.
  @Override
  public void onClick(View view) {
    // The first click arms the window and starts the timer thread that re-arms ready after 200 ms.
    if(this.ready) {
      this.ready = false;
      (new ArticleTabDebounceThread(this)).start();
    } else {
      // Resetting ready here makes a third quick click count as a new first click.
      this.ready = true;
      BaseArticleListItemFragment current = this.fragment.getCurrentFragment();
      // When there is no current page, the second click only resets the state.
      if(current != null) {
        current.scrollToPosition(0, true);
      }
    }

  }
}
