/*
 * Title-bar back button handler that forwards the click to the host activity's back handling, and
 * ignores it once getActivity returns null because the fragment is detached.
 */
package com.hl.matrix.ui.fragments;

import android.app.Activity;
import android.view.View;

/**
 * Handle back button clicked on title bar.
 */
class FolloweeBackClickListener implements View.OnClickListener {
    final MyFolloweeFragment fragment;

    FolloweeBackClickListener(MyFolloweeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
