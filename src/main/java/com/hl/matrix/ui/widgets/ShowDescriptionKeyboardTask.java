/*
 * TimerTask that asks the input method manager to show the soft keyboard for the description
 * field; FavoriteGroupDialogs schedules it 200 ms after showing the dialog.
 */
package com.hl.matrix.ui.widgets;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowDescriptionKeyboardTask extends TimerTask
{
    final InputMethodManager inputMethodManager;
    final EditText editText;

    ShowDescriptionKeyboardTask(InputMethodManager m, EditText e)
    {
        inputMethodManager = m;
        editText = e;
    }
    @Override
    public void run()
    {
        inputMethodManager.showSoftInput(editText, 0);
    }
}
