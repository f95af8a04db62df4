/*
 * Negative-button handler for the description dialog: it hides the soft keyboard attached to the
 * edit field's window, then closes the dialog.
 */
package com.hl.matrix.ui.widgets;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class DescriptionCancelClickListener implements DialogInterface.OnClickListener
{
    final InputMethodManager inputMethodManager;
    final EditText editText;

    DescriptionCancelClickListener(InputMethodManager m, EditText e)
    {
        inputMethodManager = m;
        editText = e;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The keyboard is hidden first, while the edit field is still attached and still has a
        // window token.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dialog.dismiss();
    }
}
