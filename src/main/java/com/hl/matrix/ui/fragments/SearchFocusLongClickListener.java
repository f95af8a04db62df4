/*
 * Long-press counterpart of SearchFocusClickListener with identical steps. It returns false, so
 * the long click is reported as not consumed and the view may still handle it.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

class SearchFocusLongClickListener implements View.OnLongClickListener {
    final DiscoveryFragment fragment;

    SearchFocusLongClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!fragment.shown) {
            fragment.searchEdit.setHint("");
            fragment.closeBtn.setVisibility(View.VISIBLE);
            fragment.searchController.setSearchPageVisible(true);
            fragment.refreshVisibleState(true, false);
        }
        return false;
    }
}
