/*
 * Back button on the interest selection screen. It calls the host activity's onBackPressed, and
 * skips the call when the fragment is detached and getActivity returns null.
 */
package com.hl.matrix.ui.fragments;

import android.app.Activity;
import android.view.View;

class SelectInterestBackClickListener implements View.OnClickListener {
  final SelectInterestFragment fragment;

  SelectInterestBackClickListener(SelectInterestFragment fragment) {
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
