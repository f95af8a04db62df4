/*
 * Opens the offline download screen from the person fragment, using its activity field as context.
 * It does so only after checkLoginRequired returns true; when that returns false, the click does
 * nothing.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.OfflineDownloadActivity;

class OfflineDownloadClickListener implements View.OnClickListener {
    final PersonFragment fragment;

    OfflineDownloadClickListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginRequired()) {
            Intent intent = new Intent(fragment.activity, OfflineDownloadActivity.class);
            fragment.startActivity(intent);
        }
    }
}
