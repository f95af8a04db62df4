/*
 * Back button for the public subscribe screen. It calls the host activity's onBackPressed, and
 * does nothing when getActivity returns null because the fragment is detached.
 */
package com.hl.matrix.ui.fragments;

import android.app.Activity;
import android.view.View;

class PublicSubscribeBackClickListener implements View.OnClickListener {
  final PublicSubscribeFragment fragment;

  PublicSubscribeBackClickListener(PublicSubscribeFragment fragment) {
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
