/*
 * Cancel handler for the new-group dialog, installed on the negative button after show(). It hides
 * the soft keyboard for the name field before dismissing, because dismissing alone can leave the
 * keyboard open.
 */
package com.hl.matrix.ui.adapters;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class CancelDialogListener implements View.OnClickListener {
    final ArticleListAdapter adapter;
    final InputMethodManager inputMethodManager;
    final EditText editText;
    final android.app.AlertDialog dlg;

    CancelDialogListener(ArticleListAdapter adapter, InputMethodManager inputMethodManager, EditText editText, AlertDialog dlg) {
        this.adapter = adapter;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        // Uses the field's window token, which is valid only while the dialog is still attached,
        // so this must run before dismiss.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dlg.dismiss();
    }
}
