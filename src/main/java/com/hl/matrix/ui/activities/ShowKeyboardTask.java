/*
 * A TimerTask that asks the InputMethodManager to show the soft keyboard for the group name field.
 * NewGroupClickListener schedules it 200 ms after the dialog is shown.
 */
package com.hl.matrix.ui.activities;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask{
    final NewGroupClickListener parent;
    final InputMethodManager inputMethodManager;
    final EditText input;

    ShowKeyboardTask(NewGroupClickListener parent, InputMethodManager inputMethodManager, EditText input) {
        this.parent = parent;
        this.inputMethodManager = inputMethodManager;
        this.input = input;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread, not the main thread; flags 0 requests the keyboard with no
        // extra options.
        inputMethodManager.showSoftInput(input, 0);
    }
}
