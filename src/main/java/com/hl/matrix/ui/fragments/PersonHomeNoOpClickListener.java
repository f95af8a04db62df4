/*
 * Empty click handler. Setting it with setOnClickListener makes a view clickable, so taps are
 * taken and nothing happens.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

class PersonHomeNoOpClickListener implements View.OnClickListener {
  final PersonHomePageFragment fragment;

  PersonHomeNoOpClickListener(PersonHomePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
  }
}
