/*
 * TimerTask that requests the soft keyboard for the rename field; FavoriteGroupDialogs schedules
 * it 200 ms after showing the rename dialog.
 */
package com.hl.matrix.ui.widgets;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowRenameKeyboardTask extends TimerTask
{
    final InputMethodManager inputMethodManager;
    final EditText editText;

    ShowRenameKeyboardTask(InputMethodManager m, EditText e)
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
