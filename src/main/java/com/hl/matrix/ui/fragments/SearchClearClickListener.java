/*
 * Clears the search: it hides the clicked clear button, empties the field and restores its
 * search_subscribe hint, hides the search page, and refreshes the visibility state with both flags
 * false.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import com.hl.matrix.R;

class SearchClearClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    SearchClearClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.INVISIBLE);
        fragment.searchEdit.setText("");
        fragment.searchEdit.setHint(R.string.search_subscribe);
        fragment.searchController.setSearchPageVisible(false);
        fragment.refreshVisibleState(false, false);
    }
}
