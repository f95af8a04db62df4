/*
 * Leaves the offline download screen as if Back had been pressed.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class OfflineBackClickListener implements View.OnClickListener {

    final OfflineDownloadActivity activity;

    OfflineBackClickListener(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
