/*
 * TimerTask that showNewGroupDialog schedules 200 ms after showing the dialog, so the soft
 * keyboard opens for the group-name field. It runs on the Timer's thread, not the UI thread.
 */
package com.hl.matrix.ui.adapters;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowKeyboardTask2 extends TimerTask {
    final ArticleListAdapter adapter;
    final InputMethodManager inputMethodManager;
    final EditText editText;

    ShowKeyboardTask2(ArticleListAdapter adapter, InputMethodManager inputMethodManager, EditText editText) {
        this.adapter = adapter;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void run() {
        // Flag 0 requests the keyboard with no extra show options.
        inputMethodManager.showSoftInput(editText, 0);
    }
}
