package com.hl.matrix.ui.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Closes the dialog and first hides the soft keyboard tied to the edit text's window. The keyboard
 * then does not stay on screen.
 */
final class HideKeyboardOnClickListener implements View.OnClickListener {
    final InputMethodManager inputMethodManager;
    final EditText editText;
    final AlertDialog dialog;

    HideKeyboardOnClickListener(InputMethodManager imm, EditText et, AlertDialog d) {
        super();
        this.inputMethodManager = imm;
        this.editText = et;
        this.dialog = d;
    }

    @Override
	public void onClick(View view) {
        this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        this.dialog.dismiss();
    }
}
