/*
 * Timer task that brings up the soft keyboard for a given text field. When run by a
 * java.util.Timer, it executes on that timer's own thread rather than the UI thread.
 */
package com.hl.matrix.ui.adapters;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final SubscribeListAdapter adapter;
    final InputMethodManager inputManager;
    final EditText editText;

    ShowKeyboardTask(SubscribeListAdapter subscribelistadapter, InputMethodManager inputmethodmanager, EditText edittext) {
        this.adapter = subscribelistadapter;
        this.inputManager = inputmethodmanager;
        this.editText = edittext;
    }

    @Override
    public void run() {
        inputManager.showSoftInput(editText, 0);
    }
}
