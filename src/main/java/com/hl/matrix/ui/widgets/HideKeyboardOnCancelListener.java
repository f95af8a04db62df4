package com.hl.matrix.ui.widgets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Cancelling, for example with back or an outside tap, hides the soft keyboard before closing the
 * dialog. This way the keyboard does not outlive it.
 */
final class HideKeyboardOnCancelListener implements DialogInterface.OnCancelListener {
    final InputMethodManager inputMethodManager;
    final EditText editText;
    final AlertDialog dialog;

    HideKeyboardOnCancelListener(InputMethodManager imm, EditText et, AlertDialog d) {
        super();
        this.inputMethodManager = imm;
        this.editText = et;
        this.dialog = d;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        this.dialog.dismiss();
    }
}
