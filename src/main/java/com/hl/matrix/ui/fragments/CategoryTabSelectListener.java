/*
 * Links the category tab strip to the pager: a tab click at a position switches the fragment's
 * view pager to the page with the same index.
 */
package com.hl.matrix.ui.fragments;

import com.hl.matrix.ui.widgets.CategoryTabStrip;

class CategoryTabSelectListener implements CategoryTabStrip.ItemClickListener {
    final DiscoveryFragment fragment;

    CategoryTabSelectListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick2(int position) {
        fragment.viewPager.setCurrentItem(position);
    }
}
