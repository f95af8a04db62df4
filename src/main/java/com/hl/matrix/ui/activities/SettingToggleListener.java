/*
 * Saves the play-sound toggle to the app settings; unlike the auto-hide toggle listener, it sends
 * no broadcast.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import com.hl.matrix.ui.widgets.ToggleButton;

class SettingToggleListener implements ToggleButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(View buttonView, boolean isChecked) {
        activity.app.settings.setPlaySound(isChecked);
    }
}
