/*
 * When tapped, switches the offline download screen to its SELECT_DOWNLOAD_LIST content mode
 * through switchContentMode.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

class SelectDownloadListClickListener implements View.OnClickListener {

    final OfflineDownloadActivity activity;

    SelectDownloadListClickListener(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchContentMode(OfflineDownloadActivity.DownloadPage.SELECT_DOWNLOAD_LIST);
    }
}
