/*
 * Asks the fragment's favoriteListener to switch to the favorites tab with its discovery button
 * selected; with no listener set, the tap does nothing.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import com.hl.matrix.R;

class FavoriteDiscoveryClickListener implements View.OnClickListener {
    final MyFavoriteFragment fragment;

    FavoriteDiscoveryClickListener(MyFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.favoriteListener != null) {
            fragment.favoriteListener.setPosition(R.id.favorite_tab, R.id.favorite_discovery_btn);
        }
    }
}
