/*
 * Back button for the public favorite list. It forwards the click to the host activity's
 * onBackPressed, and skips it once the fragment is detached and getActivity returns null.
 */
package com.hl.matrix.ui.fragments;

import android.app.Activity;
import android.view.View;

class PublicFavoriteBackClickListener implements View.OnClickListener {
  final PublicFavoriteListFragment fragment;

  PublicFavoriteBackClickListener(PublicFavoriteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Activity activity = this.fragment.getActivity();
    if(activity != null) {
      activity.onBackPressed();
    }

  }
}
