/*
 * Dialog button handler that hides the soft keyboard opened for an edit text and then dismisses
 * the dialog, whichever button was pressed.
 */
package com.hl.matrix.ui.fragments;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HideKeyboardClickListener implements DialogInterface.OnClickListener {
    final ImprovePersonalInformationFragment fragment;
    final InputMethodManager inputMethodManager;
    final EditText editText;

    HideKeyboardClickListener(ImprovePersonalInformationFragment fragment, InputMethodManager inputMethodManager, EditText editText) {
        this.fragment = fragment;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The edit text's window token is read while the dialog is still shown, before dismiss;
        // flags 0 asks for no special hide options.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dialog.dismiss();
    }
}
