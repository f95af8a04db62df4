/*
 * Opens MyFollowerActivity for the person on the home page. Like the followee listener, it passes
 * the whole person object under people_extra rather than just the id.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.MyFollowerActivity;

class PersonHomeFollowerListListener implements View.OnClickListener {
  final PersonHomePageFragment fragment;

  PersonHomeFollowerListListener(PersonHomePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.fragment.getActivity(), MyFollowerActivity.class);
    intent.putExtra("people_extra", this.fragment.person);
    this.fragment.startActivity(intent);
  }
}
