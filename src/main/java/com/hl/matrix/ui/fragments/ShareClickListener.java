/*
 * Shows the share window for the article in the news fragment.
 */
package com.hl.matrix.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.hl.matrix.ui.widgets.ShareController;

import java.lang.ref.WeakReference;

class ShareClickListener implements View.OnClickListener {
    final NewsFragment fragment;

    ShareClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ShareController shareController = new ShareController();
        // Each click creates a new controller and passes only a weak reference to the host
        // activity, so the share window does not keep the activity reachable.
        shareController.showShareWindow(new WeakReference<Activity>(fragment.getActivity()), fragment.summary);
    }
}
