/*
 * Dialog button handler that closes the dialog first, then switches MainTabActivity to the
 * recommend tab with 0 as the second argument.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

import com.hl.matrix.R;

class RecommendTabDialogListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    RecommendTabDialogListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.selectTab(R.id.recommend_tab, 0);
    }
}
