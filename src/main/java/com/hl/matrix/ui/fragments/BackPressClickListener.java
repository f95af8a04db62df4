/*
 * Click handler that performs a back press on the host activity of the home-page fragment.
 */
package com.hl.matrix.ui.fragments;

import android.app.Activity;
import android.view.View;

class BackPressClickListener implements View.OnClickListener {
    final PersonHomePageFragment fragment;

    BackPressClickListener(PersonHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, so a late click does nothing.
        if (activity != null)
            activity.onBackPressed();
    }
}
