/*
 * Back button on the send-message screen. It forwards to the host activity's onBackPressed only
 * while getActivity returns a non-null activity.
 */
package com.hl.matrix.ui.fragments;

import android.app.Activity;
import android.view.View;

class SendMessageBackClickListener implements View.OnClickListener {
  final SendMessageFragment fragment;

  SendMessageBackClickListener(SendMessageFragment fragment) {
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
