/*
 * Callback for the mobile-data warning shown before an offline download. onCancel starts the
 * download and onConfirm does nothing.
 */
package com.hl.matrix.ui.activities;

import com.hl.matrix.core.callback.ConfirmCallback;

class DownloadConfirmCallback implements ConfirmCallback {

    final OfflineDownloadClickListener listener;

    DownloadConfirmCallback(OfflineDownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        // no need to handle this event
    }

    @Override
    public void onCancel() {
        // Reaches the activity through the OfflineDownloadClickListener that showed the dialog.
        listener.activity.startDownload();
    }
}
