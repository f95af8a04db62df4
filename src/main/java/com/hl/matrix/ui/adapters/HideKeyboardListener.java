/*
 * Dialog button handler that hides the soft keyboard opened for a text field and then closes the
 * dialog.
 */
package com.hl.matrix.ui.adapters;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HideKeyboardListener implements DialogInterface.OnClickListener {
    final SubscribeListAdapter adapter;
    final InputMethodManager inputManager;
    final EditText editText;

    HideKeyboardListener(SubscribeListAdapter subscribelistadapter, InputMethodManager inputmethodmanager, EditText edittext) {
        this.adapter = subscribelistadapter;
        this.inputManager = inputmethodmanager;
        this.editText = edittext;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field's window token tells the input method manager which window to hide input for;
        // flags 0 asks for no special hiding behaviour.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dialog.dismiss();
    }
}
