/*
 * Back button handler that forwards to the fragment's stored activity and does nothing when that
 * field is null.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

/**
 * Simple back button clicked listener
 */
class SubscribeBackClickListener implements View.OnClickListener {
    final MySubscribeFragment fragment;

    SubscribeBackClickListener(MySubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.activity != null) {
            fragment.activity.onBackPressed();
        }
    }
}
