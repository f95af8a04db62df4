/*
 * Choice handler for a gender dialog: it closes the dialog and writes the localized male or female
 * label into the fragment's gender field.
 */
package com.hl.matrix.ui.fragments;

import android.content.DialogInterface;

import com.hl.matrix.R;

class GenderSelectListener implements DialogInterface.OnClickListener {
    final ImprovePersonalInformationFragment fragment;

    GenderSelectListener(ImprovePersonalInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Index 0 means male; every other index, including any further item, falls back to female.
        if (which == 0) {
            fragment.genderValueView.setText(fragment.app.getString(R.string.male));
        } else {
            fragment.genderValueView.setText(fragment.app.getString(R.string.female));
        }
    }

}
