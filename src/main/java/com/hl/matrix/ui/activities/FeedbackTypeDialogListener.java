/*
 * Records the choice made in the feedback type dialog. It dismisses the dialog, stores the chosen
 * position as feedbackTypeIndex, and then refreshes the shown type text.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class FeedbackTypeDialogListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    FeedbackTypeDialogListener(FeedbackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.feedbackTypeIndex = which;
        activity.updateFeedbackTypeText();
    }
}
