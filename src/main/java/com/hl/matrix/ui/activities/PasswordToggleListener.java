/*
 * Click handler for the show/hide password control on the register screen. toggleText is the
 * label, changed to offer the opposite action.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.TextView;

import com.hl.matrix.R;

/**
 * Switches the password field between visible (144) and hidden (129) text, keeping the cursor at
 * the end.
 */
class PasswordToggleListener implements View.OnClickListener {
    final RegisterActivity activity;
    final TextView toggleText;

    PasswordToggleListener(RegisterActivity activity, TextView toggleText) {
        this.activity = activity;
        this.toggleText = toggleText;
    }

    @Override
    public void onClick(View v) {
        // Any input type other than 144 counts as hidden, so a tap from any other type shows the
        // text.
        if (activity.passwordEditText.getInputType() == 144) {
            activity.passwordEditText.setInputType(129);
            toggleText.setText(R.string.show_password);
        } else {
            activity.passwordEditText.setInputType(144);
            toggleText.setText(R.string.hide_password);
        }
        activity.passwordEditText.setSelection(activity.passwordEditText.getEditableText().length());
    }
}
