/*
 * Negative-button handler of the exit-account dialog. It only dismisses the dialog, and the user
 * stays logged in.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class ExitAccountCancelListener implements DialogInterface.OnClickListener {

    final PersonalCenterActivity activity;

    ExitAccountCancelListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
