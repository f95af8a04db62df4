/*
 * Opens the search page on a tap, but only when the fragment is not already showing it. It clears
 * the hint, shows the close button, and refreshes the visibility state with the first flag true.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

class SearchFocusClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    SearchFocusClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.shown) {
            fragment.searchEdit.setHint("");
            fragment.closeBtn.setVisibility(View.VISIBLE);
            fragment.searchController.setSearchPageVisible(true);
            fragment.refreshVisibleState(true, false);
        }
    }
}
