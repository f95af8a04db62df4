/*
 * Copies the auto-push toggle state into KindlePushSettingActivity.autoPushEnabled. This listener
 * saves nothing itself.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import com.hl.matrix.ui.widgets.ToggleButton;

class KindlePushSwitchListener implements ToggleButton.OnCheckedChangeListener {
    final KindlePushSettingActivity activity;

    KindlePushSwitchListener(KindlePushSettingActivity activity) {
        this.activity = activity;
    }

    @Override public void onCheckedChanged(View toggle, boolean isChecked) {
        activity.autoPushEnabled = isChecked;
    }
}
