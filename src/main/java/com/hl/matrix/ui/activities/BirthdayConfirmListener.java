/*
 * Confirm button of the birthday dialog. It reads the DatePicker and sends the date as the
 * birthday field with a BirthdayUpdateHandler holding the same string. It then closes the dialog
 * without waiting for the reply.
 */
package com.hl.matrix.ui.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

class BirthdayConfirmListener implements View.OnClickListener {
    final UserAccountActivity activity;
    final DatePicker datePicker;
    final AlertDialog dialog;

    BirthdayConfirmListener(UserAccountActivity activity, DatePicker datePicker, AlertDialog dialog) {
        this.activity = activity;
        this.datePicker = datePicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // DatePicker months are zero-based, hence the +1. There is no zero padding, so 5 March
        // 1990 becomes 1990-3-5.
        String birthday = String.format("%d-%d-%d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        activity.app.themeManager.updateSocialInfo("birthday", birthday, new BirthdayUpdateHandler(this, birthday));
        dialog.dismiss();
    }
}
