/*
 * On click, subscribes to the interest names currently selected in the adapter, then opens
 * ImprovePersonalInformationActivity. The names are read at click time, so later selection changes
 * are not sent.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.ImprovePersonalInformationActivity;

class ImprovePersonalInfoClickListener implements View.OnClickListener {
  final SelectInterestFragment fragment;

  ImprovePersonalInfoClickListener(SelectInterestFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    this.fragment.application.followApi.subscribeInterests(this.fragment.interestAdapter.getSelectedNames());
    Intent intent = new Intent(this.fragment.getActivity(), ImprovePersonalInformationActivity.class);
    this.fragment.startActivity(intent);
  }
}
