/*
 * Opens MyFolloweeActivity for the person on the home page. The whole person object goes under
 * people_extra, so its type must be storable as an Intent extra.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.MyFolloweeActivity;

class PersonHomeFolloweeListListener implements View.OnClickListener {
  final PersonHomePageFragment fragment;

  PersonHomeFolloweeListListener(PersonHomePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.fragment.getActivity(), MyFolloweeActivity.class);
    intent.putExtra("people_extra", this.fragment.person);
    this.fragment.startActivity(intent);
  }
}
