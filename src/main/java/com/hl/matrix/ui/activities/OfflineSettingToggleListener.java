/*
 * Each time the toggle changes, its state is stored as the download-image setting, with isChecked
 * passed through unchanged and no other UI update.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import com.hl.matrix.ui.widgets.ToggleButton;

class OfflineSettingToggleListener implements ToggleButton.OnCheckedChangeListener {

    final OfflineDownloadActivity activity;

    OfflineSettingToggleListener(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(View button, boolean isChecked) {
        activity.app.settings.setDownloadImage(isChecked);
    }
}
