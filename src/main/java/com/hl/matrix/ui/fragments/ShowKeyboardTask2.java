/*
 * Timer task that, when it fires, asks the input method manager to show the soft keyboard for the
 * given edit text, with flags 0. The stored fragment is not read.
 */
package com.hl.matrix.ui.fragments;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowKeyboardTask2 extends TimerTask
{
    final NewsFragment fragment;
    final InputMethodManager inputMethodManager;
    final EditText editText;

    ShowKeyboardTask2(NewsFragment fragment, InputMethodManager inputMethodManager, EditText editText) {
        this.fragment = fragment;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void run() {
        inputMethodManager.showSoftInput(editText, 0);
    }
}
