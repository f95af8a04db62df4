/*
 * Applies the article count chosen in a dialog list. The label shows items[which], and
 * articleCount gets the same text parsed as an integer.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class KindlePushArticleCountDialogListener implements DialogInterface.OnClickListener {
    final KindlePushSettingActivity activity;
    final String[] items;

    KindlePushArticleCountDialogListener(KindlePushSettingActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pushArticleCountView.setText(items[which]);
        // Each entry must be a decimal number. Otherwise Integer.parseInt throws
        // NumberFormatException, and by then the label has already changed.
        activity.articleCount = Integer.parseInt(items[which]);
    }
}
