/*
 * Nav click on the recommended article page. When the fragment has a listener, it is told to set
 * position to the recommend tab and right button ids; with no listener set, the click does
 * nothing.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import com.hl.matrix.R;

class RecommendedArticleNavClickListener implements View.OnClickListener {
  final RecommendedArticlePageFragment fragment;

  RecommendedArticleNavClickListener(RecommendedArticlePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if(this.fragment.listener != null) {
      this.fragment.listener.setPosition(R.id.recommend_tab, R.id.right_btn);
    }

  }
}
