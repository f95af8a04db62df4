/*
 * Acts as a start and stop toggle for offline download. While a download is running, a tap stops
 * it. Otherwise a logged-in user starts one, after a confirmation dialog when on mobile data. A
 * user who is not logged in sees a toast instead.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.util.CommonUtils;

class OfflineDownloadClickListener implements View.OnClickListener {

    final OfflineDownloadActivity activity;

    OfflineDownloadClickListener(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.app.offlineDownloader.isDownloading()) {
            // handle start download
            if (activity.app.isLoggedIn()) {
                // first of all, check if use mobile network
                if (CommonUtils.isMobileConnected(activity.app.getApplicationContext())) {
                    // On this path the download is started from DownloadConfirmCallback, not from
                    // this listener.
                    CommonUtils.showConfirmDialog(activity, activity.app.getString(R.string.confirm_offline_download), new DownloadConfirmCallback(this));
                } else {
                    // Not on mobile data, so the download starts right away without asking.
                    activity.startDownload();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.login_in_use_offline_download, Toast.LENGTH_SHORT).show();
            }
        } else {
            // handle stop download
            activity.app.offlineDownloader.stopDownload();
        }
    }
}
