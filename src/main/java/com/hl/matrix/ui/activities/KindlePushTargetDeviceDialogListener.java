/*
 * Applies the target device chosen in a dialog. Position 0 maps to mobi, 1 maps to epub, and any
 * other position falls back to mobi. The label takes items[which] and pushFormat takes the format.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class KindlePushTargetDeviceDialogListener implements DialogInterface.OnClickListener {
    final KindlePushSettingActivity activity;
    final String[] items;

    KindlePushTargetDeviceDialogListener(KindlePushSettingActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        String format;
        switch (which) {
            case 0:
                format = "mobi";
                break;
            case 1:
                format = "epub";
                break;
            default:
                format = "mobi";
        }
        activity.targetDeviceView.setText(items[which]);
        activity.pushFormat = format;
        // This runs after pushFormat is set, so the redrawn views reflect the new format.
        activity.refreshViews();
    }
}
