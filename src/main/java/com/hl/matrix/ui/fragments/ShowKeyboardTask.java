/*
 * Timer task that raises the soft keyboard for an edit text when it runs, so a caller can schedule
 * it with a delay.
 */
package com.hl.matrix.ui.fragments;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final ImprovePersonalInformationFragment fragment;
    final InputMethodManager inputMethodManager;
    final EditText editText;

    ShowKeyboardTask(ImprovePersonalInformationFragment fragment, InputMethodManager inputMethodManager, EditText editText) {
        this.fragment = fragment;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void run() {
        // As a TimerTask this runs on the timer's own thread, not the UI thread; flags 0 requests
        // no special show options.
        inputMethodManager.showSoftInput(editText, 0);
    }
}
