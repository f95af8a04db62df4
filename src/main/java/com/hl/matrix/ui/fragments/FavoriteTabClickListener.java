/*
 * Click handler that asks the fragment's page listener to move to the favorite tab with the
 * my-favorite button selected. It does nothing while no page listener is set.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import com.hl.matrix.R;

class FavoriteTabClickListener implements View.OnClickListener {
    final FavoriteDiscoveryFragment fragment;

    FavoriteTabClickListener(FavoriteDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.pageListener != null) {
            fragment.pageListener.setPosition(R.id.favorite_tab, R.id.my_favorite_btn);
        }
    }
}
