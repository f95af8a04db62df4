/*
 * Submits a search from the keyboard, either through the IME search action or through an Enter key
 * event.
 */
package com.hl.matrix.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final DiscoveryFragment fragment;

    SearchEditorActionListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event can be null for plain IME actions, hence the check. Returning true marks the
        // action as consumed, and any other action is left to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() ==
                        KeyEvent.KEYCODE_ENTER)) {
            fragment.submitSearch();
            return true;
        }
        return false;
    }
}
