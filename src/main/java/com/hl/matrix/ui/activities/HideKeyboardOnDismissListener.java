/*
 * Dialog button listener that hides the soft keyboard opened for the given EditText and then
 * dismisses the dialog, whatever button was pressed.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HideKeyboardOnDismissListener implements DialogInterface.OnClickListener {
    final UserAccountActivity activity;
    final InputMethodManager inputMethodManager;
    final EditText editText;

    HideKeyboardOnDismissListener(UserAccountActivity activity, InputMethodManager inputMethodManager, EditText editText) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The keyboard is hidden first, using the EditText's window token while its dialog window
        // still exists. Flag 0 requests no special hide behavior.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dialog.dismiss();
    }
}
