/*
 * Dialog button listener whose click does nothing but dismiss the dialog, whatever button index is
 * passed.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final UserAccountActivity activity;

    DismissDialogListener(UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
