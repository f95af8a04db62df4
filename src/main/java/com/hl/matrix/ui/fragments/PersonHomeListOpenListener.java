/*
 * Opens ListActivity for the person on the home page with an activity type of 1 and the person's
 * id. The follower and followee listeners send the whole person object instead.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.ListActivity;

class PersonHomeListOpenListener implements View.OnClickListener {
  final PersonHomePageFragment fragment;

  PersonHomeListOpenListener(PersonHomePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.fragment.getActivity(), ListActivity.class);
    intent.putExtra("activity_type_extra", 1);
    intent.putExtra("id_extra", this.fragment.person.id);
    this.fragment.startActivity(intent);
  }
}
