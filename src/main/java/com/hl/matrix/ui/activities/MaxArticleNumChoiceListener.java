/*
 * Applies a pick from the max-article-count dialog. It closes the dialog, stores the picked number
 * in settings and shows the same string in the activity's label.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class MaxArticleNumChoiceListener implements DialogInterface.OnClickListener {

    final MaxArticleNumClickListener parent;

    final String[] values;

    MaxArticleNumChoiceListener(MaxArticleNumClickListener parent, String[] values) {
        this.parent = parent;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String value = values[which];

        // Each entry must be a decimal integer. Otherwise parseInt throws, and neither the setting
        // nor the label changes, although the dialog is already closed.
        int maxNum = Integer.parseInt(value);
        parent.activity.app.settings.setMaxArticleNum(maxNum);

        parent.activity.maxArticleNumText.setText(value);
    }
}
