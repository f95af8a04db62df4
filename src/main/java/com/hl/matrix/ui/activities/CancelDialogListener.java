/*
 * Handles the Cancel button of the new-group dialog by hiding the soft keyboard, using the input
 * field's window token, and then dismissing the dialog.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class CancelDialogListener implements DialogInterface.OnClickListener{
    final NewGroupClickListener parent;
    final EditText input;
    final InputMethodManager inputMethodManager;

    /**
     * Gets the same InputMethodManager and EditText that NewGroupClickListener passes to the
     * confirm listener and the keyboard task.
     */
    CancelDialogListener(NewGroupClickListener parent, InputMethodManager inputMethodManager, final EditText input) {
        this.parent = parent;
        this.inputMethodManager = inputMethodManager;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        dialog.dismiss();
    }
}
