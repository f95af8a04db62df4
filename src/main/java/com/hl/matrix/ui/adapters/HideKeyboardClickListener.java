/*
 * Dialog button handler that hides the soft keyboard tied to the given EditText's window token
 * before dismissing the dialog; the adapter reference is stored but not used here.
 */
package com.hl.matrix.ui.adapters;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HideKeyboardClickListener implements DialogInterface.OnClickListener{

    final EditText editText;
    final InputMethodManager inputMethodManager;
    final ArticleListAdapter adapter;

    HideKeyboardClickListener(ArticleListAdapter a, InputMethodManager m, EditText text) {
        this.adapter = a;
        this.inputMethodManager = m;
        this.editText = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dialog.dismiss();
    }
}
