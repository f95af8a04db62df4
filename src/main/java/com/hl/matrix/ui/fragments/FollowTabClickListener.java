/*
 * Click handler that asks the fragment's listener, when one is set, to switch to the recommend tab
 * and its left button.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import com.hl.matrix.R;

class FollowTabClickListener implements View.OnClickListener {
    final FollowArticleListFragment fragment;

    FollowTabClickListener(FollowArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.setPosition(R.id.recommend_tab, R.id.left_btn);
        }
    }

}
