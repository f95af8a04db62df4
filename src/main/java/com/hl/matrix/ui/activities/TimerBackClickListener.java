/*
 * Leaves the download timer screen as if Back had been pressed, without changing any timer
 * settings.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class TimerBackClickListener implements View.OnClickListener {

    final OfflineDownloadTimerActivity activity;

    TimerBackClickListener(OfflineDownloadTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
