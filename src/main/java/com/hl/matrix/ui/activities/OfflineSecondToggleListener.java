/*
 * Passes isChecked to settings.setDownloadFavorite unchanged, so on stores true and off stores
 * false. No other part of the screen is updated.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import com.hl.matrix.ui.widgets.ToggleButton;

/**
 * Saves the download-favorites setting as soon as the toggle changes.
 */
class OfflineSecondToggleListener implements ToggleButton.OnCheckedChangeListener {

    final OfflineDownloadActivity activity;

    OfflineSecondToggleListener(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(View button, boolean isChecked) {
        activity.app.settings.setDownloadFavorite(isChecked);
    }
}
