/*
 * TimerTask that asks the input method manager to show the soft keyboard for the given EditText
 * when it fires. As a TimerTask, it runs on the timer's own thread; flag 0 requests no special
 * show behavior.
 */
package com.hl.matrix.ui.activities;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowKeyboardTask2 extends TimerTask {
    final UserAccountActivity activity;
    final InputMethodManager inputMethodManager;
    final EditText editText;

    ShowKeyboardTask2(UserAccountActivity activity, InputMethodManager inputMethodManager, EditText editText) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void run() {
        inputMethodManager.showSoftInput(editText, 0);
    }
}
