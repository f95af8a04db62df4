/*
 * Handles the cancel button of the create-group dialog. It hides the soft keyboard attached to the
 * name field's window and then closes the dialog, so the keyboard does not stay on screen once the
 * dialog is gone.
 */
package com.hl.matrix.ui.widgets;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class InputCancelClickListener implements DialogInterface.OnClickListener {
    final InputMethodManager inputMethodManager;
    final EditText editText;
    final SubscribeGroupController controller;

    InputCancelClickListener(SubscribeGroupController controller, InputMethodManager inputMethodManager, EditText editText) {
        this.controller = controller;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dialogInterface.dismiss();
    }
}
