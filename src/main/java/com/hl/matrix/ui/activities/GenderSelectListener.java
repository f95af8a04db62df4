/*
 * Item listener for the gender choice dialog. Index 0 sends male and any other index sends female,
 * each with a GenderUpdateHandler that applies the value locally once the server accepts it.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class GenderSelectListener implements DialogInterface.OnClickListener {
    final UserAccountActivity activity;

    GenderSelectListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            activity.app.themeManager.updateSocialInfo("gender", "male", new GenderUpdateHandler(activity, "male"));
        } else {
            activity.app.themeManager.updateSocialInfo("gender", "female", new GenderUpdateHandler(activity, "female"));
        }
        activity.refreshUserInfo();
    }
}
