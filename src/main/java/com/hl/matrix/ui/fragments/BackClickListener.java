/*
 * Click handler that passes a tap to the hosting activity's back-key handling, as if the system
 * back button were pressed.
 */
package com.hl.matrix.ui.fragments;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ImprovePersonalInformationFragment fragment;

    BackClickListener(ImprovePersonalInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Activity _activity = fragment.getActivity();
        // getActivity() returns null once the fragment is detached, so a late click does nothing.
        if (_activity != null) {
            _activity.onBackPressed();
        }
    }
}
