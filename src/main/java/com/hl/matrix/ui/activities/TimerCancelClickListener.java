/*
 * Turns the offline download timer off in settings, then leaves the timer screen. The stored timer
 * time is left as it was.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class TimerCancelClickListener implements View.OnClickListener {

    final OfflineDownloadTimerActivity activity;

    TimerCancelClickListener(OfflineDownloadTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.app.settings.setOfflineTimerEnabled(false);
        activity.onBackPressed();
    }
}
