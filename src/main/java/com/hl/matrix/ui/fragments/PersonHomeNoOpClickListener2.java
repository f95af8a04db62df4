/*
 * Same as PersonHomeNoOpClickListener: an empty handler, so a view given it takes taps and does
 * nothing.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

class PersonHomeNoOpClickListener2 implements View.OnClickListener {
  final PersonHomePageFragment fragment;

  PersonHomeNoOpClickListener2(PersonHomePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
  }
}
