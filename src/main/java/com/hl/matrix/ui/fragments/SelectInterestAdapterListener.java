/*
 * Links the interest adapter's selection-change callback to SelectInterestFragment, so its note
 * text is refreshed after every change in the selection.
 */
package com.hl.matrix.ui.fragments;

import com.hl.matrix.ui.adapters.SelectInterestAdapter;

class SelectInterestAdapterListener implements SelectInterestAdapter.InterestChangeListener {
  final SelectInterestFragment fragment;

  SelectInterestAdapterListener(SelectInterestFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSelectionChanged() {
    this.fragment.updateNoteText();
  }
}
