/*
 * Confirm handler for a date-picker dialog: it writes the chosen date into the fragment's birthday
 * field as text, then closes the dialog.
 */
package com.hl.matrix.ui.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

class BirthdayConfirmListener implements View.OnClickListener {
    final ImprovePersonalInformationFragment fragment;
    final DatePicker datePicker;
    final AlertDialog dialog;

    BirthdayConfirmListener(ImprovePersonalInformationFragment fragment, DatePicker datePicker, AlertDialog alertDialog) {
        this.fragment = fragment;
        this.datePicker = datePicker;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // DatePicker months are zero-based, hence the +1, and nothing is zero-padded, so 5 March
        // 1990 becomes "1990-3-5".
        String dateString = String.format("%d-%d-%d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        fragment.birthdayValueView.setText(dateString);
        dialog.dismiss();
    }

}
