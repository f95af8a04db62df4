/*
 * Click handler with an empty onClick, for views that should take clicks without acting on them.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

/**
 * Simple no-op listener.
 */
class FollowerNoOpClickListener implements View.OnClickListener {
    final MyFollowerFragment fragment;

    FollowerNoOpClickListener(MyFollowerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Do nothing
    }
}
