/*
 * Saves the tab auto-hide toggle to the app settings. It then sends a broadcast with action
 * com.hl.matrix.change.setting so registered receivers can react.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.widgets.ToggleButton;

class ChangeSettingToggleListener implements ToggleButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    ChangeSettingToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(View buttonView, boolean isChecked) {
        activity.app.settings.setTabAutoHide(isChecked);
        // The setting is stored before the broadcast goes out, so receivers read the new value.
        Intent intent = new Intent();
        intent.setAction("com.hl.matrix.change.setting");
        activity.app.sendBroadcast(intent);

    }
}
