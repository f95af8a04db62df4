/*
 * Click handler for the search button that only delegates to the discovery fragment's
 * submitSearch.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    SearchButtonClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitSearch();
    }
}
