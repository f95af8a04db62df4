/*
 * TimerTask that asks the input method manager to show the soft keyboard for the given EditText
 * when its timer fires. It runs on the Timer's thread, and the delay is chosen by whoever
 * schedules it.
 */
package com.hl.matrix.ui.widgets;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final SubscribeGroupController outer;
    final InputMethodManager inputMethodManager;
    final EditText editText;

    ShowKeyboardTask(SubscribeGroupController outer, InputMethodManager inputMethodManager,
            EditText editText) {
        this.outer = outer;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void run() {
        inputMethodManager.showSoftInput(editText, 0);
    }
}
