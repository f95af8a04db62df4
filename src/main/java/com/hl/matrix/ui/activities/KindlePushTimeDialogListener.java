/*
 * Applies the push time chosen in a dialog. The label shows the item text, while pushTime stores
 * the position, so choosing the third entry stores 2.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class KindlePushTimeDialogListener implements DialogInterface.OnClickListener {
    final KindlePushSettingActivity activity;
    final String[] items;

    KindlePushTimeDialogListener(KindlePushSettingActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pushTimeLabel.setText(items[which]);
        activity.pushTime = which;
    }
}
