/*
 * When tapped, opens OfflineDownloadTimerActivity with an explicit intent. The offline download
 * screen is not finished, so Back returns to it.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.view.View;

class OpenDownloadTimerListener implements View.OnClickListener {

    final OfflineDownloadActivity activity;

    OpenDownloadTimerListener(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, OfflineDownloadTimerActivity.class);
        activity.startActivity(intent);
    }
}
